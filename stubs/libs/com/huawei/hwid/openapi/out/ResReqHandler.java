// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// where the result of a Huawei ID authorisation goes.
package com.huawei.hwid.openapi.out;

import android.os.Bundle;

public abstract class ResReqHandler {
    public abstract void finish(Bundle bundle);
}
