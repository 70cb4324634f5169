// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// Huawei ID authorisation needs the Huawei account service, which is not available here: the handler gets an
// empty service token at once.
package com.huawei.hwid.openapi;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.ResReqHandler;

public class OpenHwID {

    public static void authorize(Activity activity, String authUrl, ResReqHandler handler, String clientId,
                                 Bundle bundle) {
        Bundle data = new Bundle();
        data.putString("serviceToken", "");
        handler.finish(data);
    }
}
