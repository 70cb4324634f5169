/*
 * Receives Huawei push SDK callbacks and turns each one into an Intent handed straight to
 * in-process listeners, not sent as a system broadcast. Events, pass-through messages and
 * connection state arrive as ACTION_UPDATE_UI intents carrying a text. A new token is also stored
 * in AppConstants.cachedAddress and sent as ACTION_UPDATE_TOKEN. Listeners live in a static list
 * shared by all receiver instances and are managed through addListener and removeListener.
 */
package com.example.modulecommon.um;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.constants.AppConstants;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.ArrayList;
import java.util.List;

public class HuaweiPushRevicer extends PushReceiver {

    public static final String TAG = "HuaweiPushRevicer";

    public static final String ACTION_UPDATE_UI = "action.updateUI";
    public static final String ACTION_UPDATE_TOKEN = "action.updateToken";

    /**
     * Static so that registrations outlive each receiver instance; add, remove and dispatch all
     * hold listenersLock.
     */
    private static List<PushListener> listeners = new ArrayList<>();

    private static final Object listenersLock = new Object();

    /**
     * Calls listeners on the callback's thread while holding the lock. onIntent must therefore not
     * add or remove listeners, since that would change the list during iteration.
     */
    private static void dispatchIntent(Intent intent){
        synchronized (listenersLock){
            for (PushListener listener: listeners) {
                if (listener != null)
                    listener.onIntent(intent);
            }
        }
    }

    /**
     * Null and duplicate entries are accepted: nulls are skipped at dispatch, and a listener added
     * twice is notified twice.
     */
    public static void addListener(PushListener listener){
        synchronized (listenersLock) {
            listeners.add(listener);
        }
    }

    /**
     * Removes only the first matching entry.
     */
    public static void removeListener(PushListener listener){
        synchronized (listenersLock) {
            listeners.remove(listener);
        }

    }

    public interface PushListener{
        void onIntent(Intent intent);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {

        Intent intent = new Intent();
        intent.setAction(HuaweiPushRevicer.ACTION_UPDATE_UI);

        Log.i("huawei_log", event.name() + "打开类型");

        int notifyId = 0;
        // Only opened and button-click events carry a notification to dismiss; an id of 0 means
        // none was supplied, so nothing is cancelled.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        // For other event types, notifyId stays 0 in this log text.
        intent.putExtra("huawei_log", "Received event,notifyId:" + notifyId + " msg:"+extras.getString("pushMsg"));
        dispatchIntent(intent);

        // Called after dispatch, so listeners see the event before the base class handling runs.
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The pass-through payload is decoded as UTF-8 and shown as a toast before listeners
            // are told.
            String content = new String(msg, "UTF-8");
            ToastUtils.showLong(content);
            Intent intent = new Intent();
            intent.setAction(HuaweiPushRevicer.ACTION_UPDATE_UI);
            intent.putExtra("huawei_log", "Receive a push pass message with the message:"+content);
            dispatchIntent(intent);

        } catch (Exception e) {
            // Any failure, including one from the toast, is reported to listeners in place of the
            // content.
            Intent intent = new Intent();
            intent.setAction(HuaweiPushRevicer.ACTION_UPDATE_UI);
            intent.putExtra("huawei_log", "Receive push pass message, exception:"+e.getMessage());
            dispatchIntent(intent);

        }
        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {

        Intent intent = new Intent();
        intent.setAction(HuaweiPushRevicer.ACTION_UPDATE_UI);
        intent.putExtra("huawei_log", "The Push connection status is:"+pushState);
        dispatchIntent(intent);

    }

    @Override
    public void onToken(Context context, String token, Bundle bundle) {

        // Stored before dispatch so that a listener reacting to the token can already read it from
        // AppConstants.
        AppConstants.cachedAddress = token;

        String belongId = bundle.getString("belongId");
        Log.i("huawei_log","belongId is:" + belongId +" Token is:"+ token);

        Intent intent = new Intent();
        intent.setAction(HuaweiPushRevicer.ACTION_UPDATE_TOKEN);
        // The token travels under an extra key equal to the action name.
        intent.putExtra(HuaweiPushRevicer.ACTION_UPDATE_TOKEN, token);
        dispatchIntent(intent);

        Intent intent2 = new Intent();
        intent2.setAction(HuaweiPushRevicer.ACTION_UPDATE_UI);
        // This log text uses the extra key log, not huawei_log as the other callbacks do.
        intent2.putExtra("log", "belongId is:" + belongId +" Token is:"+ token);
        dispatchIntent(intent2);
    }
}
