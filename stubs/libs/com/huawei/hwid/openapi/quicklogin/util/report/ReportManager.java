// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// the SDK's event report; Huawei's report server is not reached from here, so events go to logcat only.
package com.huawei.hwid.openapi.quicklogin.util.report;

import android.content.Context;

import com.huawei.hwid.openapi.quicklogin.datatype.QuickLoginReportInfo;
import com.huawei.hwid.openapi.quicklogin.util.log.Logger;

public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(Context context, QuickLoginReportInfo info) {
        Logger.info("ReportManager", "record " + info);
    }

    public void report(Context context, QuickLoginReportInfo info) {
        Logger.info("ReportManager", "report " + info);
    }
}
