/*
 * Plays audio as a bound Android service and keeps a foreground notification with previous,
 * play/pause, next and like buttons. Clients bind, get the PlayerBinder from onBind, register a
 * PlayCallback and drive playback through setAudio and the transport methods. A next or previous
 * track is first fetched over HTTP as audio detail, then checked by checkCanPlay, and only then
 * played by a new MediaPlayer that gets a signed URL and prepares asynchronously. Notification
 * buttons send broadcasts that ActionReceiver turns back into binder calls, and a ringing phone
 * pauses playback. Play state lives in public static fields shared by the service, its binder and
 * outside readers, and lastPlayState, saved before a track switch, decides in onPrepared whether
 * the new track starts or stays paused.
 */
package cn.com.dorbedor.broadcast;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.model.AudioDetailInfo;
import cn.com.dorbedor.model.FindAudioDetailReq;
import cn.com.dorbedor.model.FindAudioDetailRes;
import cn.com.dorbedor.model.UpdatePraiseReq;
import cn.com.dorbedor.model.UpdatePraiseRes;
import cn.com.dorbedor.model.event.AudioChangeEvent;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.UserPrefs;

import com.example.modulecommon.crypto.UrlSigner;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.utils.StringUtils;

import com.android.volley.VolleyError;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import com.example.modulecommon.utils.LoginUtils;

/**
 * Suppresses API-level lint so that the Build.VERSION checks below choose between the
 * channel-based and the older Notification.Builder calls.
 */
@SuppressLint("NewApi")
public class AudioPlayService extends Service {

    /**
     * Values stored in playState. setAudio and startPlayer write LOADING, releasePlayer writes
     * RELEASED, and onCompletion writes COMPLETED just before it tries the next track.
     */
    public static final int STATE_PLAYING = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_LOADING = 3;   //音频loading状态
    public static final int STATE_PAUSED = 4;    //音频暂停状态
    public static final int STATE_RELEASED = 5;  //播放器已释放
    public static final int STATE_UNKNOWN = 6;
    public static final int STATE_COMPLETED = 7;
    /**
     * Static, so it is one value per process, shared by the binder, the receiver and any class
     * that reads it. ActionReceiver compares it with STATE_PLAYING to decide whether a play/pause
     * tap pauses or plays.
     */
    public static int playState;  // 1:正在播放  2:结束
    /**
     * Copied from playState by playNext and playPre before the next detail request. onPrepared
     * reads it: COMPLETED or PLAYING starts the new track, and any other value leaves it prepared
     * but paused.
     */
    public static int lastPlayState;  // 1:正在播放  2:结束


    /**
     * Set true in onCreate and false in onDestroy, so other classes can tell whether an instance
     * exists without binding.
     */
    public static boolean isServiceRunning;

    /**
     * Action strings serve both as the actions of the notification button broadcasts and as
     * entries in the receiver filter. The refresh-data and show-VIP actions are not part of the
     * filter registered here.
     */
    public static final String ACTION_MEDIA_REFRESH_DATA =
            "ACION_MEDIA_REFRESH_DATA2";
    public static final String ACTION_NOTIF_PLAY_AUDIO =
            "ACION_NOTIF_PLAY_AUDIO2";
    public static final String ACTION_NOTIF_NEXT = "ACION_NOTIF_NEXT2";
    public static final String ACTION_NOTIF_PRE = "ACION_NOTIF_PRE2";
    public static final String ACTION_AUDIO_COLLECT = "ACION_AUDIO_COLLECT";
    public static final String ACTION_AUDIO_VIP_STOP = "ACION_AUDIO_VIP_STOP";
    public static final String ACTION_NOTIF_PLAY_VIDEO =
            "ACION_NOTIF_PLAY_VIDEO";

    public static final String ACTION_MEDIA_SHOW_VIP =
            "ACION_MEDIA_SHOW_VIP2";

    public static final String ACTION_AUDIO_ERROR =
            "AUDIO_ERRO2";

    /**
     * Passed to buildActionIntent to make the notification body open HomeActivity rather than
     * target the service class.
     */
    private static final int VIEW_ACTION_HOME = 4;

    /**
     * Created and registered in onCreate and unregistered in onDestroy, and the null check there
     * relies on it.
     */
    ActionReceiver actionReceiver;
    /**
     * Created in onCreate and returned by onBind, so every bound client shares this one binder.
     */
    PlayerBinder playerBinder;
    public PlayCallback callback;
    /**
     * Set only after showPlayingNotification has posted its first foreground notification.
     * onPrepared reads it so that this first-show path runs only once per service instance.
     */
    boolean notificationShown;
    /**
     * 是否正在添加播放记录
     */
    boolean addingPlayRecord;
    /**
     * Static id of the track set by the latest setAudio. It is reported in every
     * onPlayStatusChange, sent with praise requests and used as the play-record id.
     */
    public static String currentAudioId;
    /**
     * Last cover loaded by showNotification or showPlayingNotification. updateNotification and
     * updatePraiseState reuse it, so it can be null or still show the previous track's cover until
     * the async load finishes.
     */
    private Bitmap coverBitmap;

    /**
     * Posts one play record for the track. addingPlayRecord drops calls made while a post is still
     * in flight and is cleared on both response paths. audioid is placed in the JSON body without
     * quotes, so it must be a numeric literal for the body to parse.
     */
    private void addPlayRecord(String audioid) {
        if (addingPlayRecord) {
            return;
        }
        addingPlayRecord = true;
        String userid = UserPrefs.getUserId();
        String url = "https://api.service.example/audios/addAudioPlayRecord.do";
        String body = "{\"userid\":\"" + userid + "\",\"videoid\":" + audioid +
                "}";
        AppContext.instance.getHttpClient().post(url, BaseBean.class, body, new NetWorkListener<BaseBean>(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                addingPlayRecord = false;
            }

            @Override
            public void onLoginResponse(BaseBean response) {
                addingPlayRecord = false;
                if (response != null) {
                    int recode = response.recode;
                }
            }

        });
    }

    /**
     * Builds the intent behind the notification body. VIEW_ACTION_HOME (4) targets HomeActivity
     * and any other value targets this service class. The isFromNotification and view_action
     * extras let the receiving component tell where it came from.
     */
    private Intent buildActionIntent(int viewAction) {
        Intent hangUpIntent = new Intent(this,
                viewAction == VIEW_ACTION_HOME ? HomeActivity.class :
                        AudioPlayService.class);
        hangUpIntent.putExtra("isFromNotification", true);
        hangUpIntent.putExtra("view_action", viewAction);
        return hangUpIntent;
    }

    /**
     * Listens for the notification button broadcasts. It must run before any notification is
     * posted, or taps would reach no receiver.
     */
    private void registerActionReceiver() {
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIF_PRE);
        filter.addAction(ACTION_NOTIF_PLAY_AUDIO);
        filter.addAction(ACTION_AUDIO_VIP_STOP);
        filter.addAction(ACTION_NOTIF_NEXT);
        filter.addAction(ACTION_AUDIO_ERROR);
        filter.addAction(ACTION_NOTIF_PLAY_VIDEO);
        filter.addAction(ACTION_AUDIO_COLLECT);
        // From Android O on, the receiver is registered with the not-exported flag. Older releases
        // use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(actionReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
    }

    /**
     * Guards togglePraise the way addingPlayRecord guards addPlayRecord: one praise request at a
     * time, cleared on success and on error.
     */
    boolean praiseInProgress = false;

    /**
     * Maps each notification broadcast action to a binder call. The getAction() string is compared
     * against each constant in turn, and unmatched actions are ignored.
     */
    class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_NOTIF_PRE)) {
                playerBinder.playPre();
            } else if (intent.getAction().equals(ACTION_NOTIF_NEXT)) {
                playerBinder.playNext();
            } else if (intent.getAction().equals(ACTION_NOTIF_PLAY_AUDIO)) {
                // Toggles on the shared playState. PLAYING pauses, and every other state,
                // including LOADING or RELEASED, calls play, which does nothing while no
                // MediaPlayer exists.
                if (playState == STATE_PLAYING) {
                    playerBinder.pause();
                } else {
                    playerBinder.play();
                }
            } else if (intent.getAction().equals(ACTION_NOTIF_PLAY_VIDEO)) {
                // A video-play broadcast only pauses the audio and leaves the player prepared, so
                // play can resume it.
                playerBinder.pause();
            } else if (intent.getAction().equals(ACTION_AUDIO_COLLECT)) {
                togglePraise();
            } else if (intent.getAction().equals(ACTION_AUDIO_VIP_STOP)) {
                // Stops only when the current album is marked isAlbumVIP == 1. Missing detail or
                // album info, or any other flag value, leaves playback unchanged.
                if (playerBinder.audioDetailRes == null) {
                    return;
                }

                if (playerBinder.audioDetailRes.albumInfo == null) {
                    return;
                }

                if (playerBinder.audioDetailRes.albumInfo.isAlbumVIP == 1) {
                    playState = STATE_STOPPED;
                    playerBinder.stop();
                    // Removes the foreground notification as well as stopping, so the service is
                    // no longer in the foreground after a VIP stop.
                    stopForeground(true);
                }
            }
        }

    }

    /**
     * Flips the like state of the current track on the server and mirrors it locally only after
     * success. It returns early without a request when there is no detail or the user is not
     * logged in, in which case a short toast asks for login, or when a praise request is already
     * pending.
     */
    private void togglePraise() {
        if (playerBinder.audioDetailRes == null) {
            return;
        }

        if (!LoginUtils.isLoggedIn()) {
            Toast.makeText(getApplicationContext(), "请登录后再重试",
                    Toast.LENGTH_SHORT).show();

            return;
        }

        if (praiseInProgress) {
            return;
        }
        praiseInProgress = true;
        // 更新点赞状态
        int typenum = playerBinder.audioDetailRes.audioDetail.ispraise == 0 ?
                1 : 0;

        final UpdatePraiseReq req = new UpdatePraiseReq(1, typenum,
                UserPrefs.getUserId(), AudioPlayService.currentAudioId);

        AppContext.instance.getHttpClient().post("https://api.service.example/myself/updateResPraise.do",
                UpdatePraiseRes.class, req,
                new NetWorkListener<UpdatePraiseRes>(this) {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        praiseInProgress = false;
                    }

                    @Override
                    public void onLoginResponse(UpdatePraiseRes response) {
                        praiseInProgress = false;
                        // Only recode 0 counts as success. The typenum that was sent is then
                        // written back through setPraise, which redraws the notification, and is
                        // passed to onCollectChange.
                        if (response != null && response.recode == 0) {
                            playerBinder.setPraise(req.typenum);
                            if (callback != null) {
                                callback.onCollectChange(req.typenum);
                            }
                        }
                    }

                });
    }

    /**
     * Builds the custom notification layout for one track. isplay true shows the pause drawable on
     * the play button and false shows the play drawable. ispraise 0 shows the normal like icon and
     * any other value the selected one.
     */
    public RemoteViews buildNotificationViews(AudioDetailInfo audio,
                                              boolean isplay, Bitmap coverBitmap) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification_audio2);

        remoteViews.setTextViewText(R.id.title, audio.audioname);
        remoteViews.setImageViewBitmap(R.id.img_songImg, coverBitmap);
        if (isplay) {
            remoteViews.setImageViewResource(R.id.iv_notification_play,
                    R.drawable.minibar_btn_pause_audio);
        } else {
            remoteViews.setImageViewResource(R.id.iv_notification_play,
                    R.drawable.minibar_btn_play_audio);
        }
        if (audio.ispraise == 0) {
            remoteViews.setImageViewResource(R.id.like,
                    R.drawable.minibar_btn_like_normal);
        } else {
            remoteViews.setImageViewResource(R.id.like,
                    R.drawable.minibar_btn_like_selected);

        }

        PendingIntent preIntent;
        // 上一首
        Intent pre = new Intent(ACTION_NOTIF_PRE);
        // Each button broadcast gets its own request code (0 previous, 1 next, 3 play, 5 like, 2
        // body). With FLAG_UPDATE_CURRENT, rebuilding the views updates the existing
        // PendingIntents rather than adding new ones.
        preIntent =
                PendingIntent.getBroadcast(getApplicationContext(), 0, pre,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_notification_pre,
                preIntent);

        // 下一首
        Intent next = new Intent(ACTION_NOTIF_NEXT);
        PendingIntent nextIntent =
                PendingIntent.getBroadcast(getApplicationContext(), 1, next,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_notification_next,
                nextIntent);

        // 播放暂停
        Intent playIntent = new Intent(ACTION_NOTIF_PLAY_AUDIO);
        PendingIntent playPendingIntent =
                PendingIntent.getBroadcast(getApplicationContext(), 3,
                        playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_notification_play,
                playPendingIntent);

        Intent collect = new Intent(ACTION_AUDIO_COLLECT);
        PendingIntent collectIntent =
                PendingIntent.getBroadcast(getApplicationContext(), 5, collect,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.like,
                collectIntent);

        // Tapping anywhere else on the notification opens an activity, not a broadcast, which is
        // why this uses getActivity.
        remoteViews.setOnClickPendingIntent(R.id.notification_container,
                PendingIntent.getActivity(this, 2,
                        buildActionIntent(VIEW_ACTION_HOME),
                        PendingIntent.FLAG_UPDATE_CURRENT));

        return remoteViews;
    }

    /**
     * Reloads the cover for the current track and then reposts the foreground notification with
     * the real play state. The URL is read from getAudioDetail() before the load starts, so audio
     * detail must already be set when this is called.
     */
    public void showNotification() {
        ImageLoader.getInstance()
                .loadBitmapAsync(playerBinder.getAudioDetail().audioDetail.audioimg, null,
                        new ImageLoader.OnBitmapLoadedListener() {
                            @Override
                            public void onBitmapLoaded(String url,
                                                       ImageView imageView,
                                                       Bitmap bitmap) {

                                // The cover is cached before the null check, so later
                                // updateNotification calls reuse it even if this callback returns
                                // early.
                                coverBitmap = bitmap;
                                if (playerBinder.getAudioDetail() == null) {
                                    return;
                                }
                                String audioImgUrl =
                                        playerBinder.getAudioDetail().audioDetail.audioimg;
                                Notification.Builder builder;
                                // From Android O on, a notification needs a channel, so the
                                // channel is created before the builder that names it. Creating a
                                // channel whose id already exists keeps the existing one, so
                                // repeating this on each update does not reset user settings.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    String CHANNEL_ID = "cn.com.dorbedor.audio";
                                    String CHANNEL_NAME = "音频播放";
                                    NotificationChannel mChannel =
                                            new NotificationChannel(CHANNEL_ID,
                                                    CHANNEL_NAME,
                                                    NotificationManager.IMPORTANCE_HIGH);

                                    mChannel.enableLights(true);
                                    mChannel.setLightColor(Color.RED);
                                    mChannel.setShowBadge(true);
                                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                                    NotificationManager notificationManager =
                                            (NotificationManager) getSystemService(
                                                    NOTIFICATION_SERVICE);
                                    notificationManager.createNotificationChannel(
                                            mChannel);

                                    builder = new Notification.Builder(AudioPlayService.this, CHANNEL_ID).setOngoing(true)
                                            .setSmallIcon(R.drawable.audio_sound_play)
                                            .setTicker("正在播放:" +
                                                    StringUtils.blankToEmpty(playerBinder.getAudioDetail().audioDetail.audioname))
                                            .setWhen(System.currentTimeMillis());

                                    // From Android O on, the custom layout is set with
                                    // setCustomContentView. The older branch uses setContent with
                                    // the same views.
                                    builder.setCustomContentView(
                                            buildNotificationViews(
                                                    playerBinder.getAudioDetail().audioDetail,
                                                    playerBinder.getPlayState() == STATE_PLAYING,
                                                    coverBitmap));

                                } else {

                                    builder = new Notification.Builder(AudioPlayService.this).setOngoing(true)
                                            .setSmallIcon(R.drawable.audio_sound_play)
                                            .setTicker("正在播放:" +
                                                    StringUtils.blankToEmpty(playerBinder.getAudioDetail().audioDetail.audioname))
                                            .setWhen(System.currentTimeMillis());

                                    builder.setContent(buildNotificationViews(playerBinder.getAudioDetail().audioDetail, playerBinder.getPlayState() == STATE_PLAYING, coverBitmap));
                                }

                                // Every notification path in this service posts under id 1, so
                                // each call replaces the one shown before instead of adding
                                // another.
                                startForeground(1, builder.build());
                            }
                        }, this);


    }

    /**
     * Releases the player, which reports RELEASED to the callback, and removes the foreground
     * notification. checkCanPlay calls this for every denied case.
     */
    public void stopNotification() {
        playerBinder.releasePlayer();
        stopForeground(true);
    }

    /**
     * Same async cover load and repost as showNotification, except the button always shows the
     * playing (pause) state. It also sets notificationShown once the notification has been posted.
     */
    public void showPlayingNotification() {
        ImageLoader.getInstance()
                .loadBitmapAsync(playerBinder.getAudioDetail().audioDetail.audioimg, null,
                        new ImageLoader.OnBitmapLoadedListener() {
                            @Override
                            public void onBitmapLoaded(String url,
                                                       ImageView imageView,
                                                       Bitmap bitmap) {

                                coverBitmap = bitmap;

                                if (playerBinder.getAudioDetail() == null) {
                                    return;
                                }
                                String audioImgUrl =
                                        playerBinder.getAudioDetail().audioDetail.audioimg;

                                Notification.Builder builder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    String CHANNEL_ID = "cn.com.dorbedor.audio";
                                    String CHANNEL_NAME = "音频播放";
                                    NotificationChannel mChannel =
                                            new NotificationChannel(CHANNEL_ID,
                                                    CHANNEL_NAME,
                                                    NotificationManager.IMPORTANCE_HIGH);

                                    mChannel.enableLights(true);
                                    mChannel.setLightColor(Color.RED);
                                    mChannel.setShowBadge(true);
                                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                                    NotificationManager notificationManager =
                                            (NotificationManager) getSystemService(
                                                    NOTIFICATION_SERVICE);
                                    notificationManager.createNotificationChannel(
                                            mChannel);

                                    builder = new Notification.Builder(AudioPlayService.this, CHANNEL_ID).setOngoing(true)
                                            .setSmallIcon(R.drawable.audio_sound_play)
                                            .setTicker("正在播放:" +
                                                    StringUtils.blankToEmpty(playerBinder.getAudioDetail().audioDetail.audioname))
                                            .setWhen(System.currentTimeMillis());

                                    builder.setCustomContentView(
                                            buildNotificationViews(
                                                    playerBinder.getAudioDetail().audioDetail,
                                                    true,
                                                    coverBitmap));

                                } else {

                                    builder = new Notification.Builder(AudioPlayService.this).setOngoing(true)
                                            .setSmallIcon(R.drawable.audio_sound_play)
                                            .setTicker("正在播放:" +
                                                    StringUtils.blankToEmpty(playerBinder.getAudioDetail().audioDetail.audioname))
                                            .setWhen(System.currentTimeMillis());

                                    builder.setContent(buildNotificationViews(playerBinder.getAudioDetail().audioDetail, true, coverBitmap));
                                }

                                startForeground(1, builder.build());
                                notificationShown = true;
                            }
                        }, this);


    }

    /**
     * Control surface that clients get from onBind. It owns the MediaPlayer, the current audio
     * detail and the pending next/previous flags, and it is also the player's prepared, completion
     * and error listener.
     */
    public class PlayerBinder extends Binder implements
            MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener {

        /**
         * Last detail stored by setAudio, setAudioDetail or a successful requestAudioDetail.
         * Notification builders and checkCanPlay read it, and most methods return early when it is
         * null.
         */
        FindAudioDetailRes audioDetailRes;
        /**
         * Set by playNext and playPre so that the detail response knows which callback, onPlayNext
         * or onPlayPre, to fire before it plays the track.
         */
        boolean playingNext = false;
        boolean playingPre = false;
        /**
         * Allows only one detail request at a time. A playNext or playPre call made while one is
         * pending sends no request of its own.
         */
        boolean requestingDetail;

        private MediaPlayer mediaPlayer;

        /**
         * Fetches detail for audioid and, if the response has recode 0 and a non-null audioDetail,
         * plays it through setAudio. Errors only clear requestingDetail. A recode-0 response with
         * null audioDetail is still stored in audioDetailRes, but nothing plays.
         */
        private void requestAudioDetail(final String audioid) {
            if (requestingDetail) {
                return;
            }
            requestingDetail = true;
            FindAudioDetailReq audioReq =
                    new FindAudioDetailReq(UserPrefs.getUserId(), audioid);
            AppContext.instance.getHttpClient().post("https://api.service.example/audios//findAudioDetail.do",
                    FindAudioDetailRes.class, audioReq,
                    new NetWorkListener<FindAudioDetailRes>(AppContext.instance.getContext()) {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            requestingDetail = false;
                        }

                        @Override
                        public void onLoginResponse(
                                FindAudioDetailRes response) {
                            requestingDetail = false;
                            if (response != null && response.recode == 0) {
                                audioDetailRes = response;
                                if (response.audioDetail != null) {
                                    // currenttime must be a decimal number string here, since
                                    // Long.parseLong throws on anything else. The raw string, not
                                    // this parsed value, is what setAudio later passes to the URL
                                    // signer.
                                    response.audioDetail.currentTime =
                                            Long.parseLong(
                                                    response.currenttime);
                                    if (playingNext) {
                                        playingNext = false;
                                        if (callback != null) {
                                            callback.onPlayNext(audioid,
                                                    response);
                                        }
                                        // The next/previous callback and the AudioChangeEvent are
                                        // posted before setAudio, so listeners see the new detail
                                        // before the player state turns LOADING.
                                        EventBus.getDefault()
                                                .post(new AudioChangeEvent());
                                    }

                                    if (playingPre) {
                                        playingPre = false;
                                        if (callback != null) {
                                            callback.onPlayPre(audioid,
                                                    response);
                                        }
                                        EventBus.getDefault()
                                                .post(new AudioChangeEvent());
                                    }
                                    setAudio(audioid,
                                            PlayerBinder.this.audioDetailRes);
                                }
                            }
                        }
                    });
        }

        /**
         * Decides whether the stored detail may play and reports the result through
         * onClickPlayIntercept whenever a callback is set. Every denied branch also calls
         * stopNotification, except when the detail or its audioDetail is null: that case returns
         * false without touching the player.
         */
        public boolean checkCanPlay() {

            boolean canPlay = false;
            if (audioDetailRes != null && audioDetailRes.audioDetail != null) {
                // canPlayAudio must be exactly 1, or playback is denied straight away.
                if (audioDetailRes.canPlayAudio == 1) {

                    // 未标记试听或可试听的音频直接放行
                    if (audioDetailRes.audioDetail.isTry == null ||
                            audioDetailRes.audioDetail.isTry == 1) {
                        canPlay = true;
                    } else {
                        if (audioDetailRes.albumInfo == null) {
                            stopNotification();
                        } else {
                            // needshare picks the album rule. 1 always denies. 2 allows a VIP user
                            // (isVIP 1) or a non-VIP user with isBuy 1. 3 allows only isBuy 1. Any
                            // other value denies. For example, a user who is not logged in, so
                            // getUserInfo() is null, with needshare 2 and isBuy 0 is denied.
                            switch (audioDetailRes.albumInfo.needshare) {
                                case 1:
                                    stopNotification();
                                    break;
                                case 2: //VIP可看
                                    if (AppContext.instance.getUserInfo() == null ||
                                            AppContext.instance.getUserInfo().isVIP != 1) {
                                        if (audioDetailRes.albumInfo.isBuy ==
                                                1) {
                                            canPlay = true;
                                        } else {
                                            stopNotification();
                                        }
                                    } else {
                                        canPlay = true;
                                    }
                                    break;
                                case 3: //购买可看
                                    if (audioDetailRes.albumInfo.isBuy == 1) {
                                        canPlay = true;
                                    } else {
                                        stopNotification();
                                    }
                                    break;
                                default:
                                    stopNotification();
                                    break;
                            }
                        }
                    }

                } else {
                    stopNotification();
                }
            }
            if (callback != null) {
                callback.onClickPlayIntercept(canPlay);
            }
            return canPlay;
        }

        /**
         * Position from the player in milliseconds, or -1 when no player exists. getDuration
         * returns 0 in that case instead, so callers must treat the two fallbacks differently.
         */
        public long getCurrentPosition() {
            long currentPosition = -1L;
            if (mediaPlayer != null) {
                currentPosition = mediaPlayer.getCurrentPosition();
            }
            return currentPosition;
        }

        public FindAudioDetailRes getAudioDetail() {
            return audioDetailRes;
        }

        public long getDuration() {
            long duration = 0;
            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();
            }
            return duration;
        }

        public PlayCallback getCallback() {
            return callback;
        }

        public int getPlayState() {
            return playState;
        }

        /**
         * Returning false tells MediaPlayer the error was not handled, so it then calls
         * onCompletion. A playback error therefore moves on to the next track the same way a
         * finished track does.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }

        /**
         * COMPLETED is written before playNext so that playNext copies it into lastPlayState and
         * onPrepared starts the next track. With no nextAudioId, the state stays COMPLETED and
         * nothing else happens.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            playState = STATE_COMPLETED;
            playNext();
        }

        /**
         * Requests the track named by nextAudioId. Nothing happens when the detail, its
         * audioDetail or the id is missing or blank. The current player keeps going until the
         * response reaches setAudio and startPlayer releases it.
         */
        public void playNext() {
            if (audioDetailRes != null) {
                if (audioDetailRes.audioDetail != null) {
                    if (!StringUtils.isBlank(
                            audioDetailRes.audioDetail.nextAudioId)) {
                        playingNext = true;
                        // For example, skipping while PLAYING (1) saves 1, so the next track
                        // starts on prepare. Skipping while PAUSED (4) saves 4, so the next track
                        // prepares but stays paused.
                        lastPlayState = playState;
                        requestAudioDetail(
                                audioDetailRes.audioDetail.nextAudioId);
                    }
                }
            }

        }

        /**
         * Does nothing, including firing no callback, when there is no player. Otherwise it
         * records PAUSED, pauses, and redraws the notification with the play icon.
         */
        public void pause() {
            if (mediaPlayer != null) {
                playState = STATE_PAUSED;
                mediaPlayer.pause();
                updateNotification(false);
                if (callback != null) {
                    callback.onPlayStatusChange(currentAudioId, playState);
                }
            }
        }

        /**
         * Runs once prepareAsync finishes. It auto-starts only if lastPlayState was COMPLETED or
         * PLAYING, then reports the state, makes sure a notification exists, records a play and
         * reloads the cover notification.
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (lastPlayState == STATE_COMPLETED ||
                    lastPlayState == STATE_PLAYING) {
                mp.start();
                playState = STATE_PLAYING;
            } else {
                playState = AudioPlayService.STATE_PAUSED;
            }
            if (callback != null) {
                callback.onPlayStatusChange(currentAudioId, playState);
            }
            if (!notificationShown) {
                showPlayingNotification();
            }
            // This always passes true, so the button shows pause at once even when the track
            // stayed paused. The showNotification call below then reposts with the real state once
            // the cover has loaded.
            updateNotification(true);

            if (callback != null) {
                callback.onPlayPrepared(this.audioDetailRes);
            }
            AudioPlayService.this.addPlayRecord(currentAudioId);
            showNotification();
        }

        /**
         * Stores detail without any permission check or player change, unlike setAudio.
         */
        public void setAudioDetail(FindAudioDetailRes audioDetail) {
            this.audioDetailRes = audioDetail;
        }

        /**
         * Entry point for playing a given track. The state becomes LOADING and the id and detail
         * are stored before checkCanPlay runs. A denied check leaves LOADING as is when the detail
         * is null, or becomes RELEASED via stopNotification. Otherwise startPlayer begins an async
         * prepare.
         */
        public void setAudio(String audioId, FindAudioDetailRes audioDetail) {
            AudioPlayService.playState = AudioPlayService.STATE_LOADING;
            audioDetailRes = audioDetail;
            currentAudioId = audioId;
            if (!checkCanPlay()) {
                return;
            }
            startPlayer(audioDetail.audioDetail, audioDetail.currenttime);
        }

        public void setCallback(PlayCallback callback) {
            AudioPlayService.this.callback = callback;
        }

        /**
         * Stores the praise flag and redraws. typenum 1 maps to the selected like icon and any
         * other value to the normal one.
         */
        public void setPraise(int typenum) {
            audioDetailRes.audioDetail.ispraise = typenum;
            if (typenum == 1) {
                updatePraiseState(true);
            } else {
                updatePraiseState(false);
            }
        }

        /**
         * Mirror of playNext using preAudioId and the playingPre flag. It saves lastPlayState the
         * same way, so the previous track inherits whether playback was running.
         */
        public void playPre() {
            if (audioDetailRes != null) {
                if (audioDetailRes.audioDetail != null) {
                    if (!StringUtils.isBlank(
                            audioDetailRes.audioDetail.preAudioId)) {
                        playingPre = true;
                        lastPlayState = playState;
                        requestAudioDetail(
                                audioDetailRes.audioDetail.preAudioId);
                    }
                }
            }
        }

        /**
         * Replaces the player for a new track. The old player is released first, which also
         * reports RELEASED to the callback, and the new one prepares asynchronously with this
         * binder as its listener, so onPrepared finishes the start.
         */
        public void startPlayer(AudioDetailInfo audio, String currentTime) {

            releasePlayer();
            playState = AudioPlayService.STATE_LOADING;
            mediaPlayer = new MediaPlayer();
            try {
                String url = audio.playurl;
                // The play URL is signed using the server time string from the detail response
                // before it becomes the data source.
                url = UrlSigner.signUrl(url, currentTime, 20 * 60L);
                mediaPlayer.setDataSource(url);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Resumes or starts the current player and reports PLAYING. It does nothing when no player
         * exists, for example after stopNotification or an access denial.
         */
        public void play() {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                playState = STATE_PLAYING;
                updateNotification(true);
                if (callback != null) {
                    callback.onPlayStatusChange(currentAudioId, playState);
                }
            }
        }

        /**
         * Writes RELEASED and notifies the callback even when no player exists. Nulling the field
         * makes the other transport methods do nothing until startPlayer creates a new player.
         */
        public void releasePlayer() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playState = AudioPlayService.STATE_RELEASED;
            if (callback != null) {
                callback.onPlayStatusChange(currentAudioId, playState);
            }
        }

        /**
         * Position is in milliseconds, as MediaPlayer.seekTo expects. It does nothing when no
         * player exists.
         */
        public void seekTo(int time) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(time);
            }
        }

        /**
         * Stops the player, which MediaPlayer then requires to be prepared again before it can
         * restart. It keeps the foreground notification, now showing the play icon.
         */
        public void stop() {
            if (mediaPlayer != null) {
                playState = STATE_STOPPED;
                mediaPlayer.stop();
                updateNotification(false);
                if (callback != null) {
                    callback.onPlayStatusChange(currentAudioId, playState);
                }
            }
        }

        /**
         * Reposts the foreground notification using the cached cover. s true shows the pause
         * button and false the play button. It returns early when there is no detail.
         */
        public void updateNotification(boolean s) {
            if (audioDetailRes == null) {
                return;
            }

            if (audioDetailRes.audioDetail == null) {
                return;
            }

            Notification.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "cn.com.dorbedor.audio";
                String CHANNEL_NAME = "音频播放";
                NotificationChannel mChannel = new NotificationChannel(
                        CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);

                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(
                        Notification.VISIBILITY_PUBLIC);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(
                                NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);

                builder = new Notification.Builder(AudioPlayService.this, CHANNEL_ID).setOngoing(true)
                        .setSmallIcon(R.drawable.audio_sound_play)
                        .setTicker(
                                "正在播放:" + StringUtils.blankToEmpty(audioDetailRes.audioDetail.audioname))
                        .setWhen(System.currentTimeMillis());

                builder.setCustomContentView(
                        buildNotificationViews(audioDetailRes.audioDetail, s,
                                coverBitmap));

            } else {
                builder = new Notification.Builder(AudioPlayService.this).setOngoing(true)
                        .setSmallIcon(R.drawable.audio_sound_play)
                        .setTicker(
                                "正在播放:" + StringUtils.blankToEmpty(audioDetailRes.audioDetail.audioname))
                        .setWhen(System.currentTimeMillis());

                builder.setContent(
                        buildNotificationViews(audioDetailRes.audioDetail, s,
                                coverBitmap));
            }

            startForeground(1, builder.build());
        }

        /**
         * Writes the praise flag, reposts the notification with the current play state and the
         * cached cover, and then calls showNotification, so the notification is drawn again once a
         * fresh cover has loaded.
         */
        public void updatePraiseState(boolean s) {
            if (audioDetailRes == null) {
                return;
            }

            if (audioDetailRes.audioDetail == null) {
                return;
            }
            audioDetailRes.audioDetail.ispraise = s ? 1 : 0;

            Notification.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "cn.com.dorbedor.audio";
                String CHANNEL_NAME = "音频播放";
                NotificationChannel mChannel = new NotificationChannel(
                        CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);

                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(
                        Notification.VISIBILITY_PUBLIC);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(
                                NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);

                builder = new Notification.Builder(AudioPlayService.this, CHANNEL_ID).setOngoing(true)
                        .setSmallIcon(R.drawable.audio_sound_play)
                        .setTicker(
                                "正在播放:" + StringUtils.blankToEmpty(audioDetailRes.audioDetail.audioname))
                        .setWhen(System.currentTimeMillis());

                builder.setCustomContentView(
                        buildNotificationViews(audioDetailRes.audioDetail,
                                playerBinder.getPlayState() == STATE_PLAYING,
                                coverBitmap));

            } else {
                builder = new Notification.Builder(AudioPlayService.this).setOngoing(true)
                        .setSmallIcon(R.drawable.audio_sound_play)
                        .setTicker(
                                "正在播放:" + StringUtils.blankToEmpty(audioDetailRes.audioDetail.audioname))
                        .setWhen(System.currentTimeMillis());

                builder.setContent(
                        buildNotificationViews(audioDetailRes.audioDetail,
                                playerBinder.getPlayState() == STATE_PLAYING,
                                coverBitmap));
            }

            startForeground(1, builder.build());

            showNotification();
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the binder built in onCreate. Clients cast it to PlayerBinder to control
        // playback.
        return playerBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder is created before the receiver is registered, because incoming broadcasts
        // call it directly.
        playerBinder = new PlayerBinder();
        registerActionReceiver();
        isServiceRunning = true;

        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Registers for call-state changes so that an incoming call can pause playback. The
        // listener stays registered for the life of the process, since onDestroy does not stop
        // listening.
        telephonyManager.listen(new PhoneCallListener(),
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Reacts only to RINGING by pausing through the binder. IDLE and OFFHOOK leave playback as it
     * is, so playback does not resume by itself after the call.
     */
    public class PhoneCallListener extends PhoneStateListener {
        //当触发电话呼叫状态变化时，会调用
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    //电话挂断状态or无呼叫
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //二次拨号状态，正在通电话状态
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    //振铃状态，有来电状态
                    playerBinder.pause();
                    break;
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not restart the service after killing it unless
        // start intents are pending. Playback then continues only if a client binds and calls
        // setAudio again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Releasing the player fires a final RELEASED status to the callback before the receiver
        // is unregistered and the running flag is cleared.
        if (playerBinder != null) {
            playerBinder.releasePlayer();
        }
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        isServiceRunning = false;
        super.onDestroy();
    }


    /**
     * Receives every playback event from the binder. Status changes come from pause, play, stop,
     * releasePlayer and onPrepared, and next/previous arrive before the new track's setAudio.
     * onClickPlayIntercept is fired by each checkCanPlay call, and onCollectChange only after a
     * successful praise update.
     */
    public interface PlayCallback {
        /**
         * 播放状态切换时回调
         *
         * @param id 播放音频id
         * @param playerState 播放状态
         */
        void onPlayStatusChange(String id, int playerState);

        /**
         * 接收播放下一首回调
         *
         * @param id         播放音频id
         * @param ResDetails 播放音频详情
         */
        void onPlayNext(String id, FindAudioDetailRes ResDetails);

        /**
         * 接收播放上一首回调
         *
         * @param id         播放音频id
         * @param ResDetails 播放音频详情
         */
        void onPlayPre(String id, FindAudioDetailRes ResDetails);

        /**
         * 音频准备完毕
         *
         * @param resDetails 播放音频详情
         */
        void onPlayPrepared(FindAudioDetailRes resDetails);

        /**
         * 是否允许播放
         *
         * @param isAllow 是否允许播放
         */
        void onClickPlayIntercept(boolean isAllow);

        /**
         * 收藏状态发生改变
         *
         * @param typenum 状态值
         */
        void onCollectChange(int typenum);
    }
}
