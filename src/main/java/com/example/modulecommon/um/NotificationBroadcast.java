/*
 * Handles taps and swipes on notifications posted by MyNotificationService. Each broadcast carries
 * the raw message JSON and an action code. A click opens the route for the message's kj_url and
 * reports the click to UTrack; a dismiss only reports the dismissal. Parse errors and any other
 * exceptions are caught and printed, so onReceive never throws.
 */
package com.example.modulecommon.um;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBroadcast extends BroadcastReceiver {

    public static final String EXTRA_MSG = "MSG";
    public static final String EXTRA_ACTION = "ACTION";
    /**
     * These values must match those that MyNotificationService puts in EXTRA_ACTION; ACTION_NONE
     * is the default when the extra is absent.
     */
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;
    public static final int ACTION_NONE = -1;

    private static final String TAG = NotificationBroadcast.class.getName();
    private static String lastMessageText;

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra(EXTRA_MSG);
        int action = intent.getIntExtra(EXTRA_ACTION, ACTION_NONE);
        try{
            JSONObject jsonObject = new JSONObject(msg);
            UMessage uMessage = new UMessage(jsonObject);
            // ACTION_NONE and any unknown code fall through the switch without effect.
            switch (action) {
                case ACTION_CLICK:
                    Log.i(TAG, "click notification" + uMessage.extra);
                    // With no extras the route gets an empty string; a missing key passes null.
                    String uri = (uMessage.extra == null) ? "" : uMessage.extra.get("kj_url");

                    // Navigates with ARouter from a receiver context; the target screen receives
                    // the URL under uriStr.
                    ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", uri).navigation();

                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgClick(uMessage);

                    break;
                case ACTION_DISMISS:
                    Log.i(TAG, "dismiss notification");
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgDismissed(uMessage);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
