// Stand-in for the UMeng push vendor channels (org.android.agoo.*, com.umeng.umsdk:*-umengaccs), not served here:
// the vivo push channel is not on this device, so registering with it only says so in the log.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {

    public static void register(Context context) {
        Log.i("VivoRegister", "vivo push channel not available");
    }
}
