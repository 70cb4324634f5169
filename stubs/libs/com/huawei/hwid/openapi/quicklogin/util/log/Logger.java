// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// the SDK's log, to logcat.
package com.huawei.hwid.openapi.quicklogin.util.log;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
