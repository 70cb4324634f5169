// Stand-in for Huawei HMS 2.x / HMSAgent (com.huawei.android.hms), not served here: HMS Core (the
// com.huawei.hwid service) is not on this device, so connecting, the update check and Huawei ID sign-in all
// answer SERVICE_MISSING (on the main thread).
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;

public final class HMSAgent {

    /** ConnectionResult.SERVICE_MISSING */
    private static final int SERVICE_MISSING = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean init(Activity activity) {
        return activity != null;
    }

    public static void connect(Activity activity, final ConnectHandler callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnect(SERVICE_MISSING);
            }
        });
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(SERVICE_MISSING);
            }
        });
    }

    public static final class Hwid {
        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(SERVICE_MISSING, null);
                }
            });
        }
    }
}
