// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// the quick-login settings (the app sets none).
package com.huawei.hwid.openapi.quicklogin;

public class QuickLoginConfig {

    private static final QuickLoginConfig INSTANCE = new QuickLoginConfig();
    private boolean usedByHuaweiOwn;
    private boolean gameLoginBtn;

    public static QuickLoginConfig getInstance() {
        return INSTANCE;
    }

    public boolean isUsedByHuaweiOwn() {
        return usedByHuaweiOwn;
    }

    public boolean getGameLoginBtn() {
        return gameLoginBtn;
    }
}
