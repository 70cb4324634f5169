/*
 * Builds and posts a system notification from a Umeng message passed in as JSON under the UmengMsg
 * extra. onStartCommand parses the text into a UMessage. showNotification picks a random id and,
 * from Android O on, creates the high-importance channel the builder names. buildNotification
 * fills in icons, texts, sound, vibration and two PendingIntents, which send clicks and swipes to
 * NotificationBroadcast with the raw message and an action code, so tracking and navigation happen
 * there. The service is started, never bound.
 */
package com.example.modulecommon.um;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.example.modulecommon.R;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationService extends Service {

    /**
     * 通过NotificationCompat.Builder来设置通知内容
     *
     * @param builder  通知构建器
     * @param uMessage UMessage
     */
    private void buildNotification(NotificationCompat.Builder builder, UMessage uMessage) {

        // Auto-cancel removes the notification when it is tapped. The vibrate pattern alternates
        // off and on times in milliseconds: wait 500, vibrate 500, three times over. Sound comes
        // from the defaults.
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.push))
                .setTicker(uMessage.ticker)
                .setContentTitle(uMessage.title)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(createClickIntent(this, uMessage))
                .setDeleteIntent(createDismissIntent(this, uMessage))
                .setVibrate(new long[]{500, 500, 500, 500, 500, 500})
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND);


        // The expanded style is set only on API 17 and above; setContentText below still supplies
        // the collapsed line.
        if (Build.VERSION.SDK_INT > 16) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle
                    .setBigContentTitle(uMessage.title)
                    .bigText(uMessage.text);
            builder.setStyle(bigTextStyle);

        }

        builder.setContentText(uMessage.text);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android 5.0以上
            builder.setSmallIcon( R.mipmap.push_small);
        } else {
            builder.setSmallIcon( R.mipmap.push_small);
        }
    }


    private void showNotification(UMessage uMessage) {
        NotificationManager manager;
        Random r = new Random(System.nanoTime());
        // Seeded from nanoTime and drawn fresh for each message, so notifications normally get
        // distinct ids and do not replace one another; the id may be negative.
        int notifyId = r.nextInt();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The builder's channel id must equal the id given to the NotificationChannel below.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "cn.com.dorbedor.push");
            buildNotification(builder, uMessage);
            // 创建通知时,指定的channel_id一定要是已经存在创建好的channel_id,否在是不会弹出推送的
            String id = "cn.com.dorbedor.push";
            String name = "默认";
            // High importance lets the notification appear as a heads-up.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // Configure the notification channel.
            mChannel.enableLights(true);
            //Sets the notification light color for notifications posted to this channel, if the device supports this feature.设置通知出现时的灯光（如果 android 设备支持的话）
            mChannel.setLightColor(Color.RED);
            //是否在和此频道关联的通知圆点，设备支持的话
            mChannel.setShowBadge(true);
            // Runs for every message; creating a channel that already exists keeps the settings
            // the user has chosen for it.
            manager.createNotificationChannel(mChannel);
            manager.notify(notifyId, builder.build());

        } else {
            // Channels do not exist before O, so a null channel id is passed.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, null);
            buildNotification(builder, uMessage);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.notify(notifyId, builder.build());
        }

    }


    /**
     * 点击通知之后需要进行统计，并处理参数
     */
    public PendingIntent createClickIntent(Context context, UMessage uMessage) {
        Intent actionIntent = new Intent();
        actionIntent.setClass(context, NotificationBroadcast.class);
        // The raw message JSON is carried along so NotificationBroadcast can rebuild the UMessage
        // for tracking.
        actionIntent.putExtra(NotificationBroadcast.EXTRA_MSG, uMessage.getRaw().toString());
        actionIntent.putExtra(NotificationBroadcast.EXTRA_ACTION, NotificationBroadcast.ACTION_CLICK);
        // The request code comes from the current time. Both intents target the same receiver and
        // differ only in extras, which intent matching ignores, so distinct codes stop
        // FLAG_CANCEL_CURRENT from cancelling one with the other.
        return PendingIntent.getBroadcast(context,
                (int) System.currentTimeMillis(),
                actionIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * 删除通知之后需要进行统计
     */
    public PendingIntent createDismissIntent(Context context, UMessage uMessage) {
        Intent actionIntent = new Intent();
        actionIntent.setClass(context, NotificationBroadcast.class);
        actionIntent.putExtra(NotificationBroadcast.EXTRA_MSG, uMessage.getRaw().toString());
        actionIntent.putExtra(NotificationBroadcast.EXTRA_ACTION, NotificationBroadcast.ACTION_DISMISS);
        // The +1 keeps the dismiss code apart from a click code made in the same millisecond, for
        // example 1000 for the click and 1001 for the dismiss.
        return PendingIntent.getBroadcast(context,
                (int) (System.currentTimeMillis() + 1),
                actionIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service, so binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, carries no message, so nothing
        // is shown.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String msg = intent.getStringExtra("UmengMsg");
        try {
            JSONObject jsonObject = new JSONObject(msg);
            UMessage uMessage = new UMessage(jsonObject);

            showNotification(uMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
