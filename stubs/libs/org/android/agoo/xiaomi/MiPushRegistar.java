// Stand-in for the UMeng push vendor channels (org.android.agoo.*, com.umeng.umsdk:*-umengaccs), not served here:
// the Xiaomi push channel is not on this device, so registering with it only says so in the log.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "Xiaomi push channel not available");
    }
}
