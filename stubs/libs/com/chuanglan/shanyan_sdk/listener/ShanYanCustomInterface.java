// Stand-in for the Shanyan one-click login SDK (chuanglan, com.chuanglan.shanyan_sdk), not served here:
// a tap on a custom view of the SDK's login page.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
