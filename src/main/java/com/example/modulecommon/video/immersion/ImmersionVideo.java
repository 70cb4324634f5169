/*
 * A player for vertically paged video feeds that passes base player events to a single
 * OnItemImmersionVideoListener. Each override runs the base method first, then the listener if one
 * is set. Clicks are timed to detect double taps, and positionInList names the item in praise and
 * completion callbacks.
 */
package com.example.modulecommon.video.immersion;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 沉浸式（竖划翻页）视频播放器
 */
public class ImmersionVideo extends JzvdStd {

    private OnItemImmersionVideoListener listener;
    /**
     * Time in ms of the previous UI-toggle click, 0 until the first click.
     */
    private long lastClickTime;

    public ImmersionVideo(Context context) {
        super(context);
    }

    public ImmersionVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemimmersionVideoListener(OnItemImmersionVideoListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * 画面旋转 90 度（横屏观看）时显示标题
     */
    public void setTitleVisible(int rotation) {
        // Only exactly 90 shows the title. Any other rotation, such as 0 or 270, hides it with
        // INVISIBLE, which keeps its layout space.
        titleTextView.setVisibility(rotation == 90 ? VISIBLE : INVISIBLE);
    }

    /**
     * 双击画面点赞
     */
    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        long now = System.currentTimeMillis();
        // Two clicks less than 300 ms apart count as a double tap, so clicks at 1000 and 1250 ms
        // request praise. The base toggle still runs on every click, and lastClickTime moves on
        // even after a double tap, so a third quick click requests praise again.
        if (now - lastClickTime < 300 && listener != null) {
            listener.onPraiseRequested(positionInList);
        }
        lastClickTime = now;
    }

    @Override
    public void setState(int state) {
        // Passes every state value to the listener after the base has handled it.
        super.setState(state);
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (listener != null) {
            // Fires after the base starts playback, passing this view as the newly active page.
            listener.onPageChanged(this);
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (listener != null) {
            // Callbacks map as follows: preparing calls onLoadingEnd, playing calls
            // onVideoPrepared, and pause calls onPlayStart. Listener code must follow this
            // mapping.
            listener.onLoadingEnd();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (listener != null) {
            listener.onVideoPrepared();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (listener != null) {
            listener.onPlayStart();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (listener != null) {
            listener.onStateAutoComplete(positionInList);
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (listener != null) {
            listener.onProgress(progress, position, duration);
        }
    }

    @Override
    public void reset() {
        // The base reset runs first, then the listener's release.
        super.reset();
        if (listener != null) {
            listener.release();
        }
    }

    /**
     * Receives this player's events, and each callback runs only after the base player's own
     * handling.
     */
    public interface OnItemImmersionVideoListener {

        /** 开始播放新的一个视频 */
        void onPageChanged(ImmersionVideo video);

        /** 准备中：显示加载 */
        void onLoadingEnd();

        /** 开始播放：隐藏加载 */
        void onVideoPrepared();

        /** 暂停：显示拖动进度条 */
        void onPlayStart();

        /**
         * Gets every state passed to setState.
         */
        void onStateChanged(int state);

        /**
         * Gets positionInList when playback ends on its own.
         */
        void onStateAutoComplete(int position);

        /**
         * Gets each base progress update with the same values.
         */
        void onProgress(int progress, long position, long duration);

        /**
         * Called after each reset of the player.
         */
        void release();

        /** 双击画面：点赞 */
        void onPraiseRequested(int position);
    }
}
