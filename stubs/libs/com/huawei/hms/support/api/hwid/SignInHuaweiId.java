// Stand-in for Huawei HMS 2.x / HMSAgent (com.huawei.android.hms), not served here:
// a signed-in Huawei ID (never handed out here: sign-in is not available).
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {

    private String displayName;
    private String openId;
    private String accessToken;
    private String photoUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
