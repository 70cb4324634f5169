/*
 * A video widget built on VideoViewBehavior that inflates its layout, pauses while the phone rings
 * and resumes once the call ends. It drives the object in mMediaPlayer through a
 * VideoControllerView. setVideoInfo is the entry point: it stores the detail response, creates
 * mMediaPlayer once, clears the seek state and calls startPlay. startPlay applies the trial and
 * purchase rules and then calls playFrontNetInspect, which checks for a local copy, a connection
 * and mobile data before passing the chosen item to mMediaPlayer. Callbacks built in initPlayer
 * update the controller, the saved progress and a one-time play-count request, and rebuild once
 * after an error. onDestroy releases mMediaPlayer and unregisters the phone listener.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.listener.VideoPlayerListener;
import cn.com.dorbedor.c.l;
import cn.com.dorbedor.model.AddPlayCountReq;
import cn.com.dorbedor.model.BaseRes;
import cn.com.dorbedor.model.FindVideoDetailRes;
import cn.com.dorbedor.model.VideoDownDeiatlInfo;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.VideoViewBehavior;
import cn.com.dorbedor.util.ac;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import cn.com.dorbedor.util.UserPrefs;

public class VideoPlayerView extends VideoViewBehavior {

    /** 播放管理 **/
    private ac mMediaPlayer;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Filled from mMediaPlayer.g() on pause, stop or a definition switch; onPrepared seeks back to
     * it when positive, and initSeek sets it to 0.
     */
    int currentProgress;    //当前播放进度
    /**
     * When true, clickPlayIntercept skips every permission check and playFrontNetInspect skips the
     * network checks.
     */
    boolean islocal;    //是否已下载
    public ArrayList<VideoDownDeiatlInfo> upyunVideos;
    private VideoControllerView vcv_video_controller;

    boolean isHorizontal;

    int initWidth;
    int initHeight;

    String vId;
    /**
     * Makes reqPlayRecord post at most once for each setVideoInfo call.
     */
    boolean record;

    VideoDetailActivity mContext;

    FindVideoDetailRes res;
    VideoDownDeiatlInfo current;

    VideoPlayerListener onVideoControlListener;

    private PhoneStateListener phoneStateListener;
    /**
     * Allows a single rebuild after an error. It is cleared by onPrepared and setVideoInfo.
     */
    private boolean errorRetried;

    /**
     * This constructor inflates nothing and runs no initView, so the controller and surface stay
     * null and most methods would throw.
     */
    public VideoPlayerView(@NonNull Context context) {
        super(context);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.media_play, this);
        initView();
    }

    public VideoDownDeiatlInfo getPalyInfo() {
        if (mMediaPlayer == null) {
            return null;
        }
        VideoDownDeiatlInfo palyInfo = mMediaPlayer.a();
        return palyInfo;
    }

    private void initView() {
        // The portrait size is 16:9 at full screen width, for example 1080 wide gives 607 high;
        // onConfigurationChanged restores it.
        initHeight = (int) (AppContext.instance.getScreenWidth() * 9.f / 16.f);
        initWidth = AppContext.instance.getScreenWidth();

        vcv_video_controller = (VideoControllerView) findViewById(R.id.vcv_video_controller);
        surfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);

        //电话监听
        TelephonyManager tpm= (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener(){
            // Set only on ringing, so a call answered on this device still resumes playback when
            // it goes idle, while idle events without a ring do nothing.
            boolean isFlag=false;
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch(state){
                    case TelephonyManager.CALL_STATE_IDLE:
                        if(isFlag){
                            isFlag=false;
                            play();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        isFlag = true;
                        pause();
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }

        };
        // The listener stays registered until onDestroy removes it.
        tpm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        initSurface();
    }

    private void initSurface() {

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
    }

    public void setDefinition(VideoDownDeiatlInfo info) {
    	vcv_video_controller.setDefinition(info);
    }

    private void initPlayer() {

        mMediaPlayer = new ac();
        // The callbacks below are bound to this instance; onError replaces the instance by calling
        // initPlayer again.
        mMediaPlayer.a(new l() {
        	@Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
       
        		super.onBufferingUpdate(mp, percent);
        	}
            @Override
            public void onStateChanged(int playerState) {

                switch (playerState) {
                    case 0:
                        //释放音频焦点
                    	am.abandonAudioFocus(null);
                        break;
                    case 1:
                        //申请音频焦点
                    	am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
        	                    AudioManager.AUDIOFOCUS_GAIN);
                        break;
                    case 3:
                        //开始播放
                        mContext.isCompete = false;
                        vcv_video_controller.updatePausePlay();
                        vcv_video_controller.startUpdateProgress();
                        break;
                    case 4:
                        //暂停时记录播放进度
                    	currentProgress = mMediaPlayer.g();
                        vcv_video_controller.updatePausePlay();
                        vcv_video_controller.stopUpateProgress();
                        break;
                }
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                // A successful prepare clears the retry flag, so each later error gets one rebuild
                // again.
                errorRetried = false;
                mMediaPlayer.b();
                vcv_video_controller.setDefinition(mMediaPlayer.a());
                vcv_video_controller.onVideoStart();
                // A value of 0, as set by initSeek, means no seek, so a new video starts from
                // where mMediaPlayer.a(palyInfo, ...) places it.
                if (currentProgress > 0) {
                    mMediaPlayer.a(currentProgress);
                }
                reqPlayRecord();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                vcv_video_controller.updatePausePlay();
                // onVideoControlListener is used without a null check, so
                // setOnVideoControlListener must be called before playback can complete.
                onVideoControlListener.onCompletion();
            }

            @Override
            public void onError(MediaPlayer mp, int what, int extra) {
                // The old instance is released and the field cleared before any retry, so pause,
                // isPlay and updateSeekUI treat the player as absent.
                mMediaPlayer.d();
                mMediaPlayer = null;
                // A second error before any successful prepare stops here, leaving mMediaPlayer
                // null until setVideoInfo builds a new one.
                if (errorRetried) {
                    vcv_video_controller.stopUpateProgress();
                    hideLoading();
                    return;
                }
                errorRetried = true;
                try {
                    // Blocks the calling thread for half a second before rebuilding; an interrupt
                    // is ignored.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                initSurface();
                initPlayer();
                // startPlay reuses current, so the retry plays the same item.
                startPlay();
            }
            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (isLoading){
                    showLoading();
                }else{
                    hideLoading();
                }
            }
        });

        mMediaPlayer.a(surfaceHolder);
        // The controller shares this instance and drives it from its own buttons and seek bar.
        vcv_video_controller.setMediaPlayer(mMediaPlayer); // bind to MediaPlayer
    }

    public void showLoading() {
        vcv_video_controller.showVideoCacheing();
    }

    public void hideLoading() {
        vcv_video_controller.hideVideoCacheing();
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.c();
        }
    }

    public void stop() {
    	if (mMediaPlayer != null) {
    		mMediaPlayer.e();
    		vcv_video_controller.stopUpateProgress();
    		currentProgress = mMediaPlayer.g();
    	}
    }

    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.d();
        }
        if (phoneStateListener != null) {
            TelephonyManager tpm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            tpm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }

    public void setPraiseSelector(boolean flag) {
    	vcv_video_controller.setPraiseSelector(flag);
    }
    
    public void showControlLayout() {
        vcv_video_controller.show();
    }
    
    public void hideControlLayout() {
    	vcv_video_controller.hide();
    }
    
    public void showControlLayout(int i) {
    	vcv_video_controller.show(i);
    }
    
    public void play() {
        if (mMediaPlayer != null) {
            // A canPlayVideo_n of "1" plays freely. Otherwise a positive tryduration allows
            // resuming only while g() is below tryduration × 1000: a tryduration of 30 blocks at
            // 30000 or more. Anything else shows the buy dialog.
            if ("1".equals(res.canPlayVideo_n)) {//视频可以试看（全部）
                mMediaPlayer.b();
                vcv_video_controller.show();;
            } else if (res.videoDetailDto.tryduration > 0) {//视频部分试看
                if (mMediaPlayer.g() >= res.videoDetailDto.tryduration * 1000) {
                    mContext.showBuyDialog();
                } else {
                    mMediaPlayer.b();
                    vcv_video_controller.show();;
                }
            } else {
                mContext.showBuyDialog();
            }
        }
    }

    public void rePlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.b();
        }
    }

    // 播放
    public void startPlay() {
        // Defaults to the first entry, which setVideoInfo has checked exists.
        if (current == null) {
            current = res.upyunVideos.get(0);
        }

        // The trial rule is checked again here; clickPlayIntercept inside playFrontNetInspect
        // applies the fuller rules.
        if (!"1".equals(res.canPlayVideo_n)) {//视频试看
            if (res.videoDetailDto.tryduration > 0) {//部分试看
                vcv_video_controller.hide();
                playFrontNetInspect(current);
            } else {//该视频没有试看权限
                mContext.showBuyDialog();
                return;
            }
        } else {
            vcv_video_controller.hide();
            playFrontNetInspect(current);
        }
        vcv_video_controller.updatePausePlay();
    }

    public void startPlay(VideoDownDeiatlInfo current) {
        this.current = current;
        // mMediaPlayer must already exist. Saving the value first lets onPrepared resume the new
        // item at the same point.
        currentProgress = mMediaPlayer.g();
        if (!"1".equals(res.canPlayVideo_n)) {//视频试看
            if (res.videoDetailDto.tryduration > 0) {//部分试看
                vcv_video_controller.hide();
                playFrontNetInspect(current);
            } else {//该视频没有试看权限
                mContext.showBuyDialog();
                return;
            }
        } else {
            vcv_video_controller.hide();
            playFrontNetInspect(current);
        }
        vcv_video_controller.updatePausePlay();
    }

    public boolean back() {
        return vcv_video_controller.Back();
    }

    public void setVideoInfo(String vId, VideoDetailActivity mContext, FindVideoDetailRes res, boolean local) {
        this.mContext = mContext;
        this.res = res;
        this.vId = vId;
        this.islocal = local;
        record = false;
        // On empty data only a toast is shown; the earlier video's state, mMediaPlayer and current
        // are left as they were.
        if (this.res.upyunVideos == null || this.res.upyunVideos.size() == 0) {
            mContext.showToast("数据出错");
            return;
        } else {
            this.upyunVideos = res.upyunVideos;
        }
        this.current = null;
        errorRetried = false;

        // mMediaPlayer is created only once per view, or again after a final error cleared it;
        // later videos reuse it.
        if (mMediaPlayer == null) {
        	vcv_video_controller.show();
            initPlayer();
        }

        vcv_video_controller.setVideoInfo(mContext, res);
        // The seek is cleared before startPlay, so a new video does not resume the previous
        // video's progress.
        initSeek();
        startPlay();
    }

    private void reqPlayRecord() {
        // The flag is set before the post and the response is ignored, so a failed request is not
        // retried for this video.
        if (!record) {
            record = true;
            AppContext.instance.getHttpClient().post("https://api.videoapp.example/watch/addVideoPlay.do", BaseRes.class, new AddPlayCountReq(UserPrefs.getUserId(), vId),
                    new NetWorkListener<BaseRes>(getContext()) {
                        @Override
                        public void onLoginResponse(BaseRes res) {

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
        }
    }

    public boolean isPlay() {
        if (mMediaPlayer == null) {
            return false;
        } else {
            // A null player counts as not playing, so the gesture handler will not pause while it
            // is absent.
            return mMediaPlayer.h();
        }
    }

    public void setOnVideoControlListener(VideoPlayerListener onVideoControlListener) {
        this.onVideoControlListener = onVideoControlListener;
        vcv_video_controller.setOnVideoControlListener(onVideoControlListener);
    }

    public void initSeek() {
        currentProgress = 0;
        vcv_video_controller.initSeek();
    }

    @Override
    protected void updateSeekUI(int oldPosition) {
        if (mMediaPlayer == null) {
            return;
        }
    	// The controller receives the gesture start position together with g() and f(), and the
    	// controller's resulting target is passed straight to a().
    	vcv_video_controller.setProgress(oldPosition, mMediaPlayer.g(), mMediaPlayer.f());
        int targetProgress = vcv_video_controller.getTargetProgress();
        mMediaPlayer.a(targetProgress);
    }

    @Override
    protected void updateVolumeUI(int currentVolumeInt, int maxVolumeInt) {
        vcv_video_controller.showVolumeUI(currentVolumeInt, maxVolumeInt);
    }

    @Override
    protected void updateLightUI(int percent, int brightness) {
        vcv_video_controller.showLightUI(percent, brightness);
    }

    @Override
    protected void endGesture(int i) {
        // The numbers come from VideoViewBehavior; any other value does nothing.
        switch (i) {
            case 1:
                vcv_video_controller.hide();
                break;
            case 2:
                vcv_video_controller.hideVolumeUI();
                break;
            case 3:
                vcv_video_controller.hideLightUI();
                vcv_video_controller.hideVolumeUI();
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape fills the parent; every other orientation goes back to the 16:9 size from
        // initView.
        isHorizontal = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isHorizontal) {
            //竖屏
            getLayoutParams().width = initWidth;
            getLayoutParams().height = initHeight;
        } else {
            //横屏
            getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        vcv_video_controller.toggleDisplay();
        return super.onSingleTapUp(e);
    }


    public boolean clickPlayIntercept() {
        // Returns false after showing the reason and true when playback may start. Local videos
        // and trial-enabled ones (isTry null or 1) always pass. Note the strict >: a tryduration
        // of 30 blocks only above 30000, while play blocks at 30000.
        if (res != null) {
            //未下载的视频
            if (!islocal) {
                if (res.canPlayVideo == 1) {
                    // Only a non-null isTry other than 1 applies the trial limit; canPlayVideo_n
                    // "1" passes even then.
                    if (res.videoDetailDto.isTry != null && res.videoDetailDto.isTry != 1) {
                        if (!"1".equals(res.canPlayVideo_n)) {//视频试看
                            if (res.videoDetailDto.tryduration > 0) {//部分试看
                                if (mMediaPlayer != null && mMediaPlayer.g() > res.videoDetailDto.tryduration * 1000) {
                                    mContext.showBuyDialog();
                                    return false;
                                }
                            } else {//该视频没有试看权限
                                mContext.showBuyDialog();
                                return false;
                            }
                        }
                    }
                } else {//不可播放
                    Toast.makeText(mContext, res.restr, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            mContext.showToast("数据错误");
            return false;
        }
        return true;
    }

    //播放前判断网络是否可用，移动网络下提示流量费用//
    public void playFrontNetInspect(final VideoDownDeiatlInfo palyInfo) {
        if (clickPlayIntercept()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            //视频已下载播放本地文件//
            if (islocal) {
                mMediaPlayer.a(palyInfo, res.currenttime, islocal);
                return;
            } else {
                if (activeNetInfo != null) {
                    // 移动网络下先提示
                    if (!UserPrefs.isUserInternet() && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // 显示播放提示
                        final CustomDialog dialog = new CustomDialog(mContext);
                        dialog.setContent("在2G/3G/4G下播放可能产生流量费用,确定要继续吗?");
                        dialog.setConfirmText("继续观看");
                        dialog.setCancelText("取消观看");
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setButtonListener(new CustomDialog.OnDialogListener() {

                            @Override
                            public void onConfirmClick() {
                                // The dialog captures palyInfo, but res and islocal are read only
                                // when confirm is clicked, so a setVideoInfo call in between
                                // changes them.
                                mMediaPlayer.a(palyInfo, res.currenttime, islocal);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancelClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        mMediaPlayer.a(palyInfo, res.currenttime, islocal);
                    }
                } else {        //网络不可用//
                    // With no active network nothing is passed to mMediaPlayer, and startPlay
                    // still refreshes the pause/play button afterwards.
                    if (mContext != null) {
                        mContext.showToast("网络连接不可用！");
                    }
                    return;
                }
            }

        }
    }

    public void setOutSeekBar(SeekBar mSeekBar) {
        vcv_video_controller.setOutSeekBar(mSeekBar);
    }

    public void setOnRePlayStatus() {
        vcv_video_controller.setOnRePlayStatus();
    }
}
