/*
 * Plays one video, identified by a video id, inside a fragment, drawing it on a SurfaceView
 * through a DWMediaPlayer and showing a seek bar, a play/pause button and auto-hiding top and
 * bottom bars. Taps, double taps, the button and the surface callbacks all go through playOrPause,
 * startPlay or changePlayState, which read and update the shared state field and the
 * surfaceCreated flag. startPlay prepares asynchronously, and onPrepared starts playback, seeks
 * back to the saved position and begins a 500 ms progress loop. onStop saves the position and
 * releases the player, and shouldStart makes onResume or surface re-creation restart playback.
 */
package cn.com.dorbedor.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.util.LogUtil;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.example.modulecommon.utils.StringUtils;

public class VideoPlayerFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private static final String TAG = "VideoPlayerFragment";

    private DWMediaPlayer mediaPlayer;
    private Activity mActivity;
    private View mView;
    /**
     * Set and cleared by the surface callbacks; playOrPause refuses to start while it is false,
     * because the player needs the holder as its display.
     */
    private boolean surfaceCreated;
    /**
     * Set when playback is interrupted (onStop or surface destruction while playing), so onResume
     * or surfaceCreated restarts the video; onPrepared and onDestroy clear it.
     */
    private boolean shouldStart;

    private ImageView playBtn;
    private ImageView fullScreenBtn;
    private TextView playDur;
    private TextView tip;
    private int currentPos;//the time your video is playing，by milliseconds


    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private SeekBar seekBar;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private GestureDetector detector;
    private VideoPlayerStateListener listener;//the state change listener of the player

    private String videoId;

    /**
     * The values are ordered (IDEL < PREPRDING < PREPRED < PAUSE), and several checks compare with
     * >= or <, so a new state must keep that order.
     */
    public final static class VideoPlayerState {
        public final static int PAUSE = 3;
        public final static int IDEL = 0;
        public final static int PREPRED = 2;
        public final static int PREPRDING = 1;
    }

    public interface VideoPlayerStateListener {

    }

    /**
     * the state of the video player now
     */
    private int state;

    /**
     * Any message hides both control bars; showContrl and hideContrl clear pending messages before
     * posting, so only the latest delay takes effect.
     */
    private Handler contrlHandler = new Handler() {
        public void handleMessage(Message message) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Each message 1 first reschedules itself through updatePlayProgress, so the seek bar and time
     * text refresh every 500 ms until onStop removes the messages.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    updatePlayProgress();
                    if (mediaPlayer != null && state == VideoPlayerState.PREPRED) {
                        // Fraction of the video played; for example 30000 ms of 120000 ms gives
                        // 0.25, which moves a seek bar with max 100 to 25.
                        float percent = ((float) mediaPlayer.getCurrentPosition() / 1.0f) / mediaPlayer.getDuration();
                        seekBar.setProgress((int) (seekBar.getMax() * percent));
                        LogUtil.debug(TAG, "updatePlayProgress-->" + percent);
                        // Positions are in milliseconds and are divided by 1000 before formatting
                        // as clock text, giving "current / total".
                        String curDur = StringUtils.formatSecondsClock(mediaPlayer.getCurrentPosition() / 1000) + " / "
                                + StringUtils.formatSecondsClock(mediaPlayer.getDuration() / 1000);
                        updatePlayDur(curDur);
                    }
                    break;
            }
        }

    };

    /**
     * init the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the views, gestures, listeners and surface in that order, because initEvents and
        // initSurface use the views found by initViews.
        mView = inflater.inflate(R.layout.fragment_videoplayer, null);
        initViews(mView);
        initGesture();
        initEvents();
        initSurface();

        return mView;
    }

    private void initGesture() {
        // Uses mActivity, which onAttach has already set by the time onCreateView runs.
        detector = new GestureDetector(mActivity, new VideoPlayerGesture());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActivity != null) {
            // Landscape hides the navigation bar in sticky immersive mode and makes the window
            // fullscreen; portrait undoes both.
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * get the view object of views contained in the fragment
     */
    public View findViewById(int id) {
        // Returns null until onCreateView has inflated the layout.
        return mView == null ? null : mView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews(View view) {
        topLayout = (RelativeLayout) view.findViewById(R.id.id_rl_top);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.id_rl_bottom);
        seekBar = (SeekBar) view.findViewById(R.id.id_seekbar);
        playBtn = (ImageView) view.findViewById(R.id.id_iv_playbtn);
        fullScreenBtn = (ImageView) view.findViewById(R.id.id_iv_fullscreen_btn);
        seekBar = (SeekBar) view.findViewById(R.id.id_seekbar);
        playDur = (TextView) view.findViewById(R.id.id_tv_playdur);
        tip = (TextView) view.findViewById(R.id.tip);
        surfaceView = (SurfaceView) view.findViewById(R.id.id_surface_view);
    }

    private void initEvents() {
        playBtn.setOnClickListener(this);
        // All touches on the root view go to the gesture detector, which handles single taps
        // (controls) and double taps (play state).
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        mView.setOnClickListener(null);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last target position in milliseconds, computed on each progress change and applied
            // only when the drag ends.
            int seekProgress;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(seekProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (state >= VideoPlayerState.PREPRED) {
                    // Converts bar progress into milliseconds; for example progress 25 of max 100
                    // on a 120000 ms video gives 30000.
                    seekProgress = (int) ((float) progress / 1.0f / seekBar.getMax() * mediaPlayer.getDuration());
                } else {
                    // Before preparation there is no duration, so the target falls back to 0,
                    // which seekTo ignores.
                    seekProgress = 0;
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public void setOnVideoPlayerStateListener(VideoPlayerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_playbtn:
                playOrPause();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: a load in progress, a missing surface and an empty videoId all stop
     * here with a log; a prepared player toggles pause; any other state starts a new load.
     */
    public void playOrPause() {

        if (state == VideoPlayerState.PREPRDING) {//is loading, then return directly
            LogUtil.error(TAG, " video is loading ");
            return;
        } else if (!surfaceCreated) {
            LogUtil.error(TAG, " SurfaceView not created ");
            return;
        } else if (TextUtils.isEmpty(videoId)) {
            LogUtil.error(TAG, " videoId is Empty ");
            return;
        } else if (state == VideoPlayerState.PREPRED) {
            changePlayState();
        } else {
            startPlay();
        }
    }

    /**
     * change the play state
     */
    private void changePlayState() {
        // Returns early when there is no player, for example after stop() has released it.
        if (mediaPlayer == null) {
            LogUtil.error(TAG, "changePlayState error, mediaPlayer is null");
            return;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playBtn.setImageResource(R.drawable.cc_btn_play);
        } else {
            mediaPlayer.start();
            playBtn.setImageResource(R.drawable.cc_btn_pause);
        }
    }

    private void startPlay() {
        LogUtil.debug(TAG, "---------------startPlay()-----------------");
        // Setting PREPRDING first makes further playOrPause calls return early until onPrepared or
        // onError changes the state.
        state = VideoPlayerState.PREPRDING;
        // An existing player is reset back to its idle state so it can take a new data source;
        // otherwise one is created.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        } else {
            mediaPlayer = new DWMediaPlayer();
        }
        playBtn.setImageResource(R.drawable.cc_btn_pause);
        showLoading();
        mediaPlayer.setOnErrorListener(onError());
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChanged());
        try {
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // Listeners are registered before prepareAsync so onPrepared is reached when
            // preparation finishes.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setVideoPlayInfo(videoId, "YOUR_USER_ID", "YOUR_API_KEY", mActivity);
            mediaPlayer.setDisplay(surfaceHolder);
            // Asynchronous: playback begins in onPrepared, not here.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            // Failures while setting up are only logged.
            Log.e(TAG, "IllegalArgumentException", e);
        } catch (SecurityException e) {
            Log.e(TAG, "SecurityException", e);
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException", e);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }

    }

    /**
     * when the media player prepared
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.debug(TAG, "MediaPlayer is onPrepared, currentPos:" + currentPos);
        state = VideoPlayerState.PREPRED;
        // The restart request has been served, so it is cleared.
        shouldStart = false;
        mp.start();
        // Resumes where stop() left off; a saved position of 0 (a fresh start) is skipped by
        // seekTo.
        seekTo(currentPos);

        // The control bars stay visible for 3 seconds after playback starts, then hide.
        hideContrl(3000);
        hideLoading();

        // Starts the 500 ms progress loop handled by progressHandler.
        updatePlayProgress();
    }

    private void seekTo(int pos) {
        if (mediaPlayer == null) {
            LogUtil.error(TAG, "mediaPlayer is null");
            return;
        }

        // Seeking needs a prepared player; IDEL and PREPRDING are refused.
        if (state < VideoPlayerState.PREPRED) {
            LogUtil.error(TAG, "state error:" + state);
            return;
        }

        // Only positive positions are sent, so a request to seek to 0 does nothing.
        if (pos > 0) {
            mediaPlayer.seekTo(pos);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // The position is saved only when the player was prepared, so onPrepared can later
            // resume from it.
            if (state >= VideoPlayerState.PREPRED) {
                currentPos = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
            }

            // The player is released and dropped, so the next start creates a new DWMediaPlayer;
            // state returns to IDEL so playOrPause goes to startPlay.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = VideoPlayerState.IDEL;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChanged() {
        return new MediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                refreshSurfaceLayout();
            }
        };
    }

    private android.media.MediaPlayer.OnErrorListener onError() {
        return new android.media.MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.error(TAG, "mediaPlayer error, what:" + what + ",extra:" + extra);
                // Resets the player and returns to IDEL so the next tap starts a fresh load;
                // returning false lets MediaPlayer go on to call the completion listener.
                mediaPlayer.reset();
                state = VideoPlayerState.IDEL;
                return false;
            }
        };
    }

    private void showLoading() {
    }

    private void hideLoading() {
    }

    private void refreshSurfaceLayout() {
    }

    /**
     * Shows both bars now and schedules them to hide after delay milliseconds.
     */
    public void showContrl(int delay) {
        setContrlLayout(true);
        contrlHandler.removeCallbacksAndMessages(null);
        contrlHandler.sendEmptyMessageDelayed(1, delay);
    }

    public void setContrlLayout(boolean isshow) {
        bottomLayout.setVisibility(isshow ? View.VISIBLE : View.GONE);
        topLayout.setVisibility(isshow ? View.VISIBLE : View.GONE);
    }

    /**
     * With delay 0 the bars hide on the next handler pass; otherwise after the delay.
     */
    public void hideContrl(int delay) {
        contrlHandler.removeCallbacksAndMessages(null);
        contrlHandler.sendEmptyMessageDelayed(1, delay);
    }

    private void updatePlayDur(String curDur) {
        playDur.setText(curDur);
    }

    private void updatePlayProgress() {
        // Posts message 1 to progressHandler, which calls this again, forming the refresh loop.
        progressHandler.sendEmptyMessageDelayed(1, 500);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback state is read before stop() releases the player, since isPlaying is false once
        // the player is null.
        boolean playing = isPlaying();
        // Ends the progress loop so it does not touch a released player.
        progressHandler.removeCallbacksAndMessages(null);
        LogUtil.debug(TAG, "onStop(),playing=" + playing);
        if (playing) {
            shouldStart = true;
        }
        stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume(),shouldStart=" + shouldStart);
        // Restarts only playback that onStop or surface destruction interrupted; with state IDEL
        // after stop(), playOrPause goes to startPlay.
        if (shouldStart) {
            playOrPause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Prevents a pending restart from outliving the fragment.
        shouldStart = false;
    }

    private void initSurface() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtil.debug(TAG, "------surfaceDestroyed---------");
                surfaceCreated = false;
                // Records that playback was running so surfaceCreated can restart it when the
                // surface comes back.
                if (isPlaying()) {
                    shouldStart = true;
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtil.debug(TAG, "------surfaceCreated---------");
                surfaceCreated = true;
                // Restarts an interrupted video as soon as a new surface is available.
                if (shouldStart) {
                    startPlay();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                LogUtil.debug(TAG, "------surfaceChanged---------width：" + width + "  height:" + height);
                // Once prepared, the surface buffer takes the fitted video size instead of the
                // size passed in.
                if (mediaPlayer != null && state == VideoPlayerState.PREPRED) {
                    RelativeLayout.LayoutParams params = getScreenSizeParams();
                    width = params.width;
                    height = params.height;
                }
                holder.setFixedSize(width, height);
            }
        });
    }

    /**
     * fits the video size into the size of the fragment's view
     */
    private RelativeLayout.LayoutParams getScreenSizeParams() {
        // The fragment's root view is the area the video must fit into.
        float screenWidth = mView.getWidth();
        float screenHeight = mView.getHeight();

        // A video with no reported size yet is treated as 600 x 400.
        float videoWidth = mediaPlayer.getVideoWidth() == 0 ? 600 : mediaPlayer.getVideoWidth();
        float videoHeight = mediaPlayer.getVideoHeight() == 0 ? 400 : mediaPlayer.getVideoHeight();

        float realWidth = 0;
        float realHeight = 0;

        // Larger videos shrink by the bigger ratio so both sides fit; for example 1920x1080 in a
        // 1080x600 view gives ratios 1.78 and 1.8, so 1067x600.
        if (videoWidth > screenWidth || videoHeight > screenHeight) {
            float wRatio = (float) videoWidth / (float) screenWidth;
            float hRatio = (float) videoHeight / (float) screenHeight;
            float ratio = Math.max(wRatio, hRatio);
            realWidth = (int) Math.ceil((float) videoWidth / ratio);
            realHeight = (int) Math.ceil((float) videoHeight / ratio);
        } else {
            // Smaller videos grow by the smaller ratio, keeping the aspect; for example 600x400 in
            // a 1080x1920 view gives ratios 1.8 and 4.8, so 1080x720.
            float wRatio = (float) screenWidth / (float) videoWidth;
            float hRatio = (float) screenHeight / (float) videoHeight;
            float ratio = Math.min(wRatio, hRatio);
            realWidth = (int) Math.ceil((float) videoWidth * ratio);
            realHeight = (int) Math.ceil((float) videoHeight * ratio);
        }

        // Percentage applied to the fitted size; 100 leaves it unchanged.
        int screenSize = 100;

        if ("100%".indexOf("%") > 0) {
            realWidth = (int) (screenSize * realWidth / 100);
            realHeight = (int) (screenSize * realHeight / 100);

        } else {
            realWidth = mView.getWidth();
            realHeight = mView.getHeight();
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) realWidth, (int) realHeight);
        return lp;
    }

    /**
     * Turns gestures on the root view into player actions: a single tap toggles the control bars
     * and a double tap toggles or starts playback.
     */
    class VideoPlayerGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtil.debug(TAG, "------onScroll()-------");
            Math.abs(distanceX);
            Math.abs(distanceY);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtil.debug(TAG, "------onDoubleTap()-------");
            // A prepared player toggles pause; an idle one starts loading; while preparing, a
            // double tap does nothing.
            if (state >= VideoPlayerState.PREPRED) {
                changePlayState();
            } else if (state == VideoPlayerState.IDEL) {
                startPlay();
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtil.debug(TAG, "------onSingleTapConfirmed()-------");
            // The top bar's visibility decides the toggle: hide at once, or show for 3 seconds.
            if (topLayout.getVisibility() == View.VISIBLE) {
                hideContrl(0);
            } else {
                showContrl(3000);
            }
            return super.onSingleTapConfirmed(e);
        }

    }

}
