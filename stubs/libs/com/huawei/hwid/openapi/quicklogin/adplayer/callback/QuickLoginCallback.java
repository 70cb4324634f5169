// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// hands the token of a quick login (from TokenReceiver) to the handler.
package com.huawei.hwid.openapi.quicklogin.adplayer.callback;

import android.os.Bundle;

import com.huawei.hwid.openapi.out.ResReqHandler;

public class QuickLoginCallback {

    private final ResReqHandler handler;

    public QuickLoginCallback(String clientId, ResReqHandler handler) {
        this.handler = handler;
    }

    public void onToken(Bundle bundle) {
        handler.finish(bundle);
    }
}
