// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// receives the token broadcast of a quick login once and hands it to the callback.
package com.huawei.hwid.openapi.quicklogin.adplayer.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.adplayer.callback.QuickLoginCallback;

public class TokenReceiver extends BroadcastReceiver {

    private static final String ACTION = "com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_TOKEN";
    private final QuickLoginCallback callback;

    public TokenReceiver(Activity activity, QuickLoginCallback callback) {
        this.callback = callback;
    }

    public static void register(Context context, TokenReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.unregisterReceiver(this);
        callback.onToken(intent.getExtras() == null ? new Bundle() : intent.getExtras());
    }
}
