// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// an event of the quick login for the SDK's report.
package com.huawei.hwid.openapi.quicklogin.datatype;

import android.content.Context;

public class QuickLoginReportInfo {

    private final String eventId;

    public QuickLoginReportInfo(Context context, String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        return "QuickLoginReportInfo{" + eventId + "}";
    }
}
