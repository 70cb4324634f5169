// Stand-in for the UMeng push vendor channels (org.android.agoo.*, com.umeng.umsdk:*-umengaccs), not served here:
// the Huawei push channel is not on this device, so registering with it only says so in the log.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Context context) {
        Log.i("HuaWeiRegister", "Huawei push channel not available");
    }
}
