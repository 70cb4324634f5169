/*
 * Turns touch gestures on a VideoPlayerView2 into player actions. A touch listener set in the
 * constructor hides the view's tip label and records the time on every finger lift. The gesture
 * callbacks handle three cases: a single tap toggles the controls, a double tap shows the controls
 * and flips play or pause, and a vertical scroll steps the music stream volume by one. onDown
 * clears the drag accumulator and snapshots a position from the view's manager, and the horizontal
 * progress routine starts from that snapshot. Every adjustment shows its text and icon through
 * showTip on the same tip label.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.com.dorbedor.R;
import com.example.modulecommon.utils.StringUtils;

/**
 * 视频播放手势监听
 */
public class VideoPlayerGesture2 extends GestureDetector.SimpleOnGestureListener {

    private static final String TAG = "VideoPlayerGesture";
    private VideoPlayerView2 playerView;
    private Context context;
    private AudioManager audioManager;
    /**
     * Written only by the touch listener on ACTION_UP, so getLastOpeTime returns 0 until the first
     * finger lift.
     */
    private long lastOpeTime;//最后一次手势操作的时间

    /**
     * Snapshot of manager.h() taken in onDown; updatePlayProgress offsets from it, so a drag
     * always starts from where the press began.
     */
    private int scrollCurrentPosition;// 播放进度 单位：毫秒
    /**
     * An int, so the compound += of a float distance truncates the running sum each time; it is
     * cleared on every press.
     */
    private int scrollTotalDistance;// 快进的 总距离 px

    public VideoPlayerGesture2(Context context, VideoPlayerView2 playerView) {
        this.context = context;
        this.playerView = playerView;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The listener only watches for finger lifts and leaves every event unconsumed, so the
        // view's own touch handling still runs.
        playerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    VideoPlayerGesture2.this.playerView.tip.setVisibility(View.GONE);// 手指抬起时 隐藏
                    updateLastOpeTime();
                }
                return false;//不消费事件，交给手势检测继续处理
            }
        });
    }

    private void updateLastOpeTime() {
        lastOpeTime = System.currentTimeMillis();
    }

    public long getLastOpeTime() {
        return lastOpeTime;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Clearing the sum on each press makes every drag start from a zero offset; if manager is
        // null the previous position snapshot is kept.
        scrollTotalDistance = 0;
        if (playerView.manager != null) {
            scrollCurrentPosition = playerView.manager.h();
        }
        // Returning true marks the press as handled, which lets a detector whose result is
        // returned from onTouchEvent go on delivering the rest of the gesture.
        return true;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (playerView.manager.e()) {//播放中才可以滑动。
            // Only a vertical-dominant move adjusts volume; equal or larger horizontal movement
            // falls through to super and changes nothing here.
            if (!(Math.abs(distanceX) >= Math.abs(distanceY))) {
                // 调节音量
                updateVolume(distanceY);
            }
        } else return false;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        super.onShowPress(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!playerView.isControlDisplay()) {//未显示控制条时显示控制条
            playerView.showAllBtn(true);
        }
        // The controls are forced visible first, so a double tap never hides them, unlike a single
        // tap.
        changePlayStatus();//双击改变播放状态。
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Called for the down, move and up of the second tap, so the tip stays hidden throughout
        // the double tap.
        playerView.tip.setVisibility(View.GONE);
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Uses the confirmed callback, so the first tap of a double tap does not also toggle the
        // controls.
        playerView.showAllBtn(!playerView.isControlDisplay());//单击显示/隐藏 进度条等控制按钮
        playerView.tip.setVisibility(View.GONE);
        return super.onSingleTapConfirmed(e);
    }

    /**
     * 改变播放状态（播放转暂停，暂停转播放）
     */
    private void changePlayStatus() {
        // With no manager nothing happens; resuming also needs manager.e() to return true, while
        // pausing has no such check.
        if (playerView.manager != null) {
            if (playerView.isPlay()) {
                playerView.pause();
            } else {
                if (playerView.manager.e()) {
                    playerView.startPlay();
                }
            }
        }
    }

    /**
     * 调整音量
     *
     * @param distanceY Y轴偏移量
     */
    private void updateVolume(float distanceY) {
        // Scroll callbacks moving under 10 px are ignored; any larger one steps exactly one unit,
        // whatever its size.
        if (Math.abs(distanceY) < 10) return;
        // 音量的最大值
        int maxVolume = this.audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 当前的音量
        int currentVolume = this.audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        if (currentVolume > -1 && currentVolume <= maxVolume) {
            int volume;
            // GestureDetector reports distance as previous minus current, so a negative distanceY
            // means the finger moved down, which lowers the volume. Example: max 15, current 7,
            // distanceY 12 gives 8 and a tip of "53%".
            if (distanceY < 0) {
                volume = currentVolume - 1;
            } else {
                volume = currentVolume + 1;
            }
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // The percent is clamped to 0–100 only for the displayed text; the value passed to
            // setStreamVolume is not clamped.
            double percent = volume / 1.0 / maxVolume * 100;
            percent = percent <= 100 ? percent : 100;
            percent = percent >= 0 ? percent : 0;
            showTip((int) percent + "%", context.getResources().getDrawable(R.drawable.cc_volume));
        }
    }



    /**
     * 调整进度
     *
     * @param distanceX X轴偏移量
     */
    private void updatePlayProgress(float distanceX) {
        if (Math.abs(distanceX) < 10) return;

        if (!playerView.isControlDisplay()) {//未显示控制条时显示控制条
            playerView.showAllBtn(true);
        }

        // 滑动距离
        scrollTotalDistance += distanceX;
        // 获取总时长
        float maxDuration = playerView.manager.i();
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // 屏幕宽度
        float windowWithDp = d.getWidth() * 0.75F;//降低敏感度，设置成一屏宽度的 3/4的快进速度。
        // 快进，快退的时间
        float timeSpan = scrollCurrentPosition - scrollTotalDistance * maxDuration / windowWithDp;
        if (timeSpan < 0) {
            timeSpan = 0;
        } else if (timeSpan > maxDuration) {
            timeSpan = maxDuration;
        }
        playerView.manager.b((int) timeSpan);
        String time = StringUtils.formatMillisClock((int) timeSpan);
        playerView.playDuration.setText(time);
        String tip = time;
        Drawable drawable;
        // A positive distanceX is a leftward move, which moves the time back, so it shows the
        // backward icon.
        if (distanceX > 0) {
            drawable = context.getResources().getDrawable(R.drawable.cc_backward);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.cc_forward);
        }
        showTip(tip, drawable);
    }

    /**
     * 显示快进、快退、音量调节等 提示
     *
     * @param tip
     */
    private void showTip(String tip, Drawable drawable) {
        // The icon is placed above the text; the label stays visible until a finger lift or a tap
        // hides it.
        playerView.tip.setVisibility(View.VISIBLE);
        playerView.tip.setText(tip);
        playerView.tip.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

}
