/*
 * Receives Umeng push messages and passes the body JSON to MyNotificationService, which builds and
 * posts the notification.
 */
package com.example.modulecommon.um;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        intent.getStringExtra("notify");
        String uMessage = intent.getStringExtra("body");

        Intent actionIntent = new Intent();
        actionIntent.setClass(context, MyNotificationService.class);
        // This extra key must match the UmengMsg key that MyNotificationService reads.
        actionIntent.putExtra("UmengMsg", uMessage);
        context.startService(actionIntent);
    }

}
