// Stand-in for the log uploader of China Telecom's account SDK (sdk.log.report, shipped inside the Shanyan
// SDK), not served here: the SDK's log server is not reached from here, so the logs go to logcat only.
package sdk.log.report.upload.core;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class LogUploader {

    private static final String TAG = "LogUploader";

    public static void reportLog(Context context, String log) {
        Log.d(TAG, log);
    }

    public static void reportLogs(Context context, List<String> logs) {
        for (String log : logs) {
            Log.d(TAG, log);
        }
    }
}
