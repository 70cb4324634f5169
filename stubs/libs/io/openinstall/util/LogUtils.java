// Stand-in for the OpenInstall SDK (io.openinstall, com.fm.openinstall), not served here:
// the SDK's debug log (off unless turned on).
package io.openinstall.util;

import android.util.Log;

public class LogUtils {

    public static boolean debugEnabled = false;

    public static void log(String msg) {
        Log.d("OpenInstall", msg);
    }
}
