// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// whether the SIM card is ready.
package com.huawei.hwid.openapi.quicklogin.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimStateChecker {

    public static boolean isSimReady(Context context, int subId) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
