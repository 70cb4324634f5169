// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// whether the device's Huawei account service offers quick login: it is not installed here.
package com.huawei.hwid.openapi.quicklogin.util.report;

import android.content.Context;

import com.huawei.hwid.openapi.util.HwAccountUtils;

public class QuickLoginSupport {

    public static boolean isSupported(Context context) {
        return HwAccountUtils.isHwAccountInstalled(context);
    }
}
