// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// the SIM's operator (MCC+MNC), "" when unknown.
package com.huawei.hwid.openapi.quicklogin.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtils {

    public static String getSimOperator(Context context, int subId) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }
}
