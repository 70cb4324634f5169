// Stand-in for Huawei HMS 2.x / HMSAgent (com.huawei.android.hms), not served here:
// the answer of connecting to HMS (0: connected, else the error code).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
