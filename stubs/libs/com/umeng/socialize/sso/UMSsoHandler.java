// Stand-in for UMeng Share (U-Share, com.umeng.socialize), not served here: (the old 4.x/5.x social SDK)
// a platform's single sign-on, given the result of the platform's app.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
