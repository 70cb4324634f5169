// Stand-in for Huawei HMS 2.x push (com.huawei.hms.support.api.push), not served here: the receiver of the
// HMS push broadcasts (token, pass-through message, notification click, connection state), which it hands to
// the app's callbacks. HMS Core is not on this device, so none arrive unless sent.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case "com.huawei.android.push.intent.REGISTRATION":
                byte[] token = intent.getByteArrayExtra("device_token");
                onToken(context, token == null ? "" : new String(token, StandardCharsets.UTF_8), extras);
                break;
            case "com.huawei.android.push.intent.RECEIVE":
                byte[] msg = intent.getByteArrayExtra("msg_data");
                onPushMsg(context, msg == null ? new byte[0] : msg, extras);
                break;
            case "com.huawei.android.push.intent.CLICK":
                onEvent(context, Event.NOTIFICATION_OPENED, extras);
                break;
            case "com.huawei.intent.action.PUSH_STATE":
                onPushState(context, intent.getBooleanExtra("push_state", false));
                break;
            default:
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
