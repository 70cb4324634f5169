// Stand-in for the Shanyan one-click login SDK (chuanglan, com.chuanglan.shanyan_sdk), not served here:
// one-click login needs the carrier's network service, which is not available here: every step answers so
// (code 1023, on the main thread), and the app falls back to its own login.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    /** the SDK's code for a failed step (1022 / 1000 would be success) */
    private static final int NOT_AVAILABLE = 1023;
    private static final String RESULT = "{\"innerCode\":" + NOT_AVAILABLE + ",\"innerDesc\":\"一键登录不可用\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(NOT_AVAILABLE, RESULT);
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(NOT_AVAILABLE, RESULT);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    /** the login page is never opened: the OpenLoginAuthListener hears so, the OneKeyLoginListener nothing */
    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openLoginAuthListener,
                              OneKeyLoginListener oneKeyLoginListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                openLoginAuthListener.getOpenLoginAuthStatus(NOT_AVAILABLE, RESULT);
            }
        });
    }

    public void finishAuthActivity() {
    }

    public void removeAllListener() {
    }
}
