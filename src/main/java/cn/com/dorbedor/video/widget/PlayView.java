/*
 * FrameLayout hosting a SurfaceView and a lazily created MediaPlayer. setVideoSource resets the
 * player and sets the URL. start() marks playWhenReady and prepares asynchronously. The prepared
 * callback applies any pending seek, starts playback if still wanted and reports READY. Surface
 * callbacks attach and detach the display independently of the player's lifetime. Any error or
 * failed call releases the player, after which start() does nothing until setVideoSource creates a
 * new one.
 */
package cn.com.dorbedor.video.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * 视频画面 + MediaPlayer，播放状态通过 PlayerStateListener 回调
 */
public class PlayView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * These are the codes passed to onPlayerStateChanged. READY is sent both after preparing and
     * when buffering ends.
     */
    public static final int STATE_IDLE = 0;//空闲（已释放 / 出错）
    public static final int STATE_BUFFERING = 1;//缓冲中
    public static final int STATE_READY = 2;//准备好，开始播放
    public static final int STATE_COMPLETED = 3;//播放完成
    public static final int STATE_POSITION_CHANGED = 4;//进度跳转完成
    public static final int STATE_PAUSE = 5;//暂停

    public interface PlayerStateListener {
        void onPlayerStateChanged(int state);
    }

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private PlayerStateListener listener;
    /**
     * The prepared flag guards every call that MediaPlayer allows only after preparation.
     */
    private boolean prepared;
    /**
     * start() sets this flag and pause, reset and release clear it. A pause while preparing
     * therefore stops the automatic start.
     */
    private boolean playWhenReady;
    /**
     * -1 means no seek is pending. A seek requested before preparation is stored here and applied
     * in the prepared callback.
     */
    private long pendingSeek = -1;
    private int bufferPercentage;

    public PlayView(Context context) {
        this(context, null);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        // Registering the callback keeps surfaceHolder current for players created later.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onPlayerStateChanged(state);
        }
    }

    /**
     * The player is created on first use. If the surface already exists it is attached now;
     * otherwise surfaceCreated attaches it later.
     */
    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                // A pending seek of 0 is not applied, since playback begins at the start anyway.
                if (pendingSeek > 0) {
                    mp.seekTo((int) pendingSeek);
                }
                pendingSeek = -1;
                if (playWhenReady) {
                    mp.start();
                }
                notifyState(STATE_READY);
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    notifyState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    notifyState(STATE_READY);
                }
                // Returning false leaves the info event marked as unhandled.
                return false;
            });
            mediaPlayer.setOnSeekCompleteListener(mp -> notifyState(STATE_POSITION_CHANGED));
            mediaPlayer.setOnCompletionListener(mp -> notifyState(STATE_COMPLETED));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion callback.
                release();
                return true;
            });
        }
        return mediaPlayer;
    }

    /**
     * 设置播放地址，调用 start() 开始缓冲并播放
     */
    public void setVideoSource(String url) {
        MediaPlayer mp = player();
        // reset() returns the player to idle, which setDataSource requires, even when it already
        // had a source.
        mp.reset();
        prepared = false;
        bufferPercentage = 0;
        try {
            mp.setDataSource(url);
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            release();
        }
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        playWhenReady = true;
        // An already prepared player resumes directly, without a state notification.
        if (prepared) {
            mediaPlayer.start();
            return;
        }
        try {
            // prepareAsync is legal only before preparation has begun; if it throws, the player is
            // released.
            mediaPlayer.prepareAsync();
            notifyState(STATE_BUFFERING);
        } catch (IllegalStateException e) {
            release();
        }
    }

    public void pause() {
        playWhenReady = false;
        // Before preparation only the flag changes; the prepared check also short-circuits when
        // the player is null.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyState(STATE_PAUSE);
        }
    }

    public void resume() {
        start();
    }

    public void seekTo(long position) {
        if (prepared) {
            // The seek-complete callback then reports POSITION_CHANGED.
            mediaPlayer.seekTo((int) position);
        } else {
            pendingSeek = position;
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        // Before preparation the position and duration read as 0.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * 清除播放状态，下次 setVideoSource 重新开始
     */
    public void reset() {
        prepared = false;
        playWhenReady = false;
        pendingSeek = -1;
        bufferPercentage = 0;
        if (mediaPlayer != null) {
            // Unlike release, reset keeps the MediaPlayer instance for reuse.
            mediaPlayer.reset();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playWhenReady = false;
        // IDLE is reported on every release, even when there was no player.
        notifyState(STATE_IDLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is detached so the player stops rendering into the destroyed surface.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
