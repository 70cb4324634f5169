// Stand-in for the UMeng push vendor channels (org.android.agoo.*, com.umeng.umsdk:*-umengaccs), not served here:
// the OPPO push channel is not on this device, so registering with it only says so in the log.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "OPPO push channel not available");
    }
}
