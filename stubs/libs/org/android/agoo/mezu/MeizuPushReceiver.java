// Stand-in for the UMeng push vendor channels (org.android.agoo.*, com.umeng.umsdk:*-umengaccs), not served here:
// the receiver of Meizu push messages; the Meizu push channel is not on this device, so none arrive.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MeizuPushReceiver", "Meizu push channel not available: " + intent.getAction());
    }
}
