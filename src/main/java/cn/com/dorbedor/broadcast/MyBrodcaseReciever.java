/*
 * Turns a push broadcast carrying a serialized PushMsg under the "body" extra into a system
 * notification whose tap target depends on app state. The app counts as running when any of up to
 * 100 running tasks has the app package as its top or base activity. If it is not running, the tap
 * opens SplashActivity with the whole message. Otherwise the tap opens MsgCenterActivity or
 * VideoDetailActivity, chosen by extra.contentType. Nothing is posted when the message or its
 * extra is null, or when the app is running and no content type matches.
 */
package cn.com.dorbedor.broadcast;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.MsgCenterActivity;
import cn.com.dorbedor.activity.SplashActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;

import java.util.List;

/**
 * 接收推送消息的广播接收器
 * 负责显示通知，并决定用户点击通知后打开的页面
 */
public class MyBrodcaseReciever extends BroadcastReceiver {

	public static final String ACTION = "cn.com.dorbedor.broadcast.mybrodcasereciever";
	private static final String TAG = "MyBrodcaseReciever";
	private static final long[] VIBRATE_PATTERN = new long[] {0, 500};;
	private static final String CHANNEL_ID = "push";


	@Override
	public void onReceive(Context context, Intent intent) {
		// The cast assumes the extra was put as a PushMsg; a missing extra yields null and no
		// notification.
		PushMsg msg = (PushMsg) intent.getSerializableExtra("body");
		
		//判断app是否在前台
		boolean isAppInForeground = false;
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<RunningTaskInfo> tasks = am.getRunningTasks(100);  
	    for (RunningTaskInfo info : tasks) {  
	        if (info.topActivity.getPackageName().equals(  "cn.com.dorbedor")|| info.baseActivity.getPackageName().equals(  "cn.com.dorbedor")) {  
	        	isAppInForeground = true;  
	        	break;
	        }  
	    }  
		
	    //判断push中的数据
	    if(msg != null && msg.extra != null){
	    	Intent intentToStart = null;
	    	if(!isAppInForeground){//先开启APP
	    		intentToStart = new Intent(context, SplashActivity.class);
	    		// Always false here, since this branch runs only when the app was not found.
	    		intentToStart.putExtra("openMain", isAppInForeground);
	    		intentToStart.putExtra("isPush", true);
	    		intentToStart.putExtra("body", msg);
	    	}else{//app在前台
		    	//消息中心
		    	if(msg.extra.contentType == 0){
		    		intentToStart = new Intent(context, MsgCenterActivity.class);
		    		intentToStart.putExtra("openMain", isAppInForeground);
		    	}
		    	//视频
		    	if(msg.extra.contentType == 1 && msg.extra.videoId != null){
		    		intentToStart = new Intent(context, VideoDetailActivity.class);
		    		intentToStart.putExtra("videoId", msg.extra.videoId);
		    		intentToStart.putExtra("openMain", isAppInForeground);
		    	}
	    	}
	    	
	    	if(intentToStart != null){
	    		// With request code 0 and FLAG_UPDATE_CURRENT, every push shares one
	    		// PendingIntent, so a newer push overwrites the extras of an older one.
	    		PendingIntent viewDetail = PendingIntent.getActivity( context, 0, intentToStart,  PendingIntent.FLAG_UPDATE_CURRENT);
	    		//显示通知栏
	    		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    		// Channels exist only from API 26; re-creating the same channel id on each push
	    		// leaves the existing one in place.
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	    			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
	    			channel.enableVibration(true);
	    			channel.setVibrationPattern(VIBRATE_PATTERN);
	    			mNotificationManager.createNotificationChannel(channel);
	    		}
	    		// msg.body must be non-null here; only msg.extra is checked above.
	    		Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
	    		.setSmallIcon(R.drawable.ic_launcher)
	    		.setContentTitle(msg.body.title)
	    		.setContentText(msg.body.text)
	    		.setVibrate(VIBRATE_PATTERN)
	    		.setAutoCancel(true)
	    		.setContentIntent(viewDetail).build();

	    		// A fixed notification id means each push replaces the previous notification
	    		// instead of stacking.
	    		mNotificationManager.notify(R.string.app_name, notification);
	    	}
	    	
	    }
	}
	
}
