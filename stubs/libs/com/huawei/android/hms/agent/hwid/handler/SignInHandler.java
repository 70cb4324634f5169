// Stand-in for Huawei HMS 2.x / HMSAgent (com.huawei.android.hms), not served here:
// the answer of a Huawei ID sign-in (0 and the account, or an error code and null).
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {
    void onResult(int rtnCode, SignInHuaweiId signInResult);
}
