// Stand-in for UMeng Share (U-Share, com.umeng.socialize), not served here:
// the activity Weibo answers a share to; Weibo is not on this device, so it only closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
