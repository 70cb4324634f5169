// Stand-in for Huawei HMS 2.x / HMSAgent (com.huawei.android.hms), not served here:
// the answer of the HMS update check.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
