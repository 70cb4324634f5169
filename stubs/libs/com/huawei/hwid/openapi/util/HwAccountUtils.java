// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// whether the Huawei account app is installed.
package com.huawei.hwid.openapi.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class HwAccountUtils {

    public static boolean isHwAccountInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
