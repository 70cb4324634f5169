// Stand-in for UMeng Share (U-Share, com.umeng.socialize), not served here: (the old 4.x/5.x social SDK)
// the SSO handlers by request code; no platform SDK is here, so there are none.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<>();

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
