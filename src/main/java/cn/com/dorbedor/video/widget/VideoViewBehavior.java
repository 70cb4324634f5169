/*
 * A touch layer for a player view that turns one-finger drags into seek, volume or brightness
 * changes and leaves the on-screen feedback to subclasses through four abstract callbacks. onDown
 * takes a snapshot of the music-stream volume and the window brightness. The first onScroll of a
 * drag picks one behavior from the drag direction and the half where it started, and later scrolls
 * adjust from the snapshot. On up, outside or cancel, endGesture receives the chosen behavior, or
 * -1 when no drag happened.
 */
package cn.com.dorbedor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 播放器的手势层：左右滑动调节进度，右半边上下滑动调节音量，左半边上下滑动调节亮度
 */
public abstract class VideoViewBehavior extends FrameLayout implements GestureDetector.OnGestureListener {

    public static final int FINGER_BEHAVIOR_PROGRESS = 1;//进度调节
    public static final int FINGER_BEHAVIOR_VOLUME = 2;//音量调节
    public static final int FINGER_BEHAVIOR_BRIGHTNESS = 3;//亮度调节

    private static final int MAX_BRIGHTNESS = 255;

    protected AudioManager am;
    private GestureDetector gestureDetector;
    /**
     * -1 means no behavior has been chosen for the current gesture; onDown resets it and the first
     * onScroll sets it.
     */
    private int fingerBehavior = -1;
    private int maxVolume;
    /**
     * Kept as a float so small per-scroll steps add up instead of being lost when each step is
     * rounded for setStreamVolume.
     */
    private float currentVolume;
    /**
     * On a 0–255 scale; only updated when the context is an Activity.
     */
    private int currentBrightness;

    public VideoViewBehavior(Context context) {
        super(context);
        init();
    }

    public VideoViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), this);
        am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so that onDown and onScroll run; returning true
        // below keeps the rest of the gesture coming to this view.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                endGesture(fingerBehavior);
                break;
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        fingerBehavior = -1;
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (getContext() instanceof Activity) {
            float brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system setting, so 127
            // (255/2) is used as the start; otherwise, for example, 0.4 becomes 102.
            currentBrightness = brightness < 0 ? MAX_BRIGHTNESS / 2 : (int) (brightness * MAX_BRIGHTNESS);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int width = getWidth();
        int height = getHeight();
        // Before layout, or without a down event, the scroll is ignored and no state changes.
        if (width <= 0 || height <= 0 || e1 == null) {
            return false;
        }
        // Only the first scroll of a gesture decides: a mostly horizontal drag seeks; a vertical
        // drag starting at or left of width/2 sets brightness, and one starting to the right sets
        // volume.
        if (fingerBehavior < 0) {
            float moveX = e2.getX() - e1.getX();
            float moveY = e2.getY() - e1.getY();
            if (Math.abs(moveX) >= Math.abs(moveY)) {
                fingerBehavior = FINGER_BEHAVIOR_PROGRESS;
            } else if (e1.getX() <= width / 2f) {
                fingerBehavior = FINGER_BEHAVIOR_BRIGHTNESS;
            } else {
                fingerBehavior = FINGER_BEHAVIOR_VOLUME;
            }
        }
        switch (fingerBehavior) {
            case FINGER_BEHAVIOR_PROGRESS:
                //滑过一个屏幕宽度快进（退）八分钟
                updateSeekUI((int) (distanceX / width * 480 * 1000));
                break;
            case FINGER_BEHAVIOR_VOLUME: {
                // distanceY is positive when the finger moves up, so dragging up raises the
                // volume, and a full-height drag spans maxVolume; e.g. max 15, height 1000, 100 px
                // up from 7 gives 8.5, which is set as 9 but kept as 8.5.
                float volume = Math.max(0, Math.min(maxVolume, maxVolume * (distanceY / height) + currentVolume));
                am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume), 0);
                currentVolume = volume;
                updateVolumeUI(maxVolume, Math.round(volume));
                break;
            }
            case FINGER_BEHAVIOR_BRIGHTNESS: {
                if (getContext() instanceof Activity) {
                    // Clamped to 1..255, with a full-height drag spanning the range; the window
                    // gets it as a fraction, e.g. 102 becomes 0.4.
                    int brightness = (int) Math.max(1, Math.min(MAX_BRIGHTNESS, MAX_BRIGHTNESS * (distanceY / height) + currentBrightness));
                    Window window = ((Activity) getContext()).getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.screenBrightness = brightness / (float) MAX_BRIGHTNESS;
                    window.setAttributes(params);
                    currentBrightness = brightness;
                    updateLightUI(MAX_BRIGHTNESS, brightness);
                }
                break;
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * delProgress is the seek change in milliseconds for one scroll step, not a running total.
     */
    protected abstract void updateSeekUI(int delProgress);

    protected abstract void updateVolumeUI(int maxVolume, int vol);

    protected abstract void updateLightUI(int max, int brightness);

    /**
     * Receives the behavior of the finished gesture, or -1 for a tap with no scroll.
     */
    protected abstract void endGesture(int behaviorType);
}
