// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// the QuickLoginCallback of a quick login shown by the Huawei account app.
package com.huawei.hwid.openapi.quicklogin.adplayer.callback;

import com.huawei.hwid.openapi.out.ResReqHandler;

public class QuickLoginHwCallback extends QuickLoginCallback {

    public QuickLoginHwCallback(String clientId, ResReqHandler handler) {
        super(clientId, handler);
    }
}
