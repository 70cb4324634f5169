/*
 * A NestedScrollView whose header, the first child of its content group, grows taller when the
 * user drags down while scrolled to the top. The header's original height is read on the first
 * touch, a drag adds ZOOM_RATIO of the finger travel to it up to MAX_ZOOM, and on release a 200 ms
 * animation brings the extra height back to zero. Each size change goes through setZoom, which
 * also reports the current extra height to an optional listener.
 */
package com.renrivex.moduletools.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

/**
 * 头部可下拉放大的ScrollView：滑到顶部继续下拉时放大内容的第一个子View（头图），松手回弹
 */
public class HeadZoomScrollView extends NestedScrollView {
    private static final float ZOOM_RATIO = 0.4f; // 下拉距离与放大高度之比
    private static final float MAX_ZOOM = 400f;    // 最大放大高度(px)
    private View zoomView;
    private int zoomViewHeight;
    private float startY;
    private boolean zooming;
    /**
     * Extra height currently added to the header, in pixels; zero when not zoomed.
     */
    private float offset;
    private OnZoomListener onZoomListener;

    public interface OnZoomListener {
        void onZoomOffset(float offset);
    }

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnZoomListener(OnZoomListener onZoomListener) {
        this.onZoomListener = onZoomListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header is found once after inflation; a layout without a ViewGroup first child
        // holding children gets no zoom and acts as a plain scroll view.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                zoomView = content.getChildAt(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView == null) {
            return super.onTouchEvent(ev);
        }
        // Read lazily because nothing is measured at inflation time; stored once, and every zoom
        // builds on it.
        if (zoomViewHeight <= 0) {
            zoomViewHeight = zoomView.getMeasuredHeight();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!zooming) {
                    // The first move seen at the top only records the anchor; zooming starts with
                    // the next move.
                    if (getScrollY() == 0) {
                        startY = ev.getY();
                        zooming = true;
                    }
                    break;
                }
                // Dragging 500 px down gives 200 px extra; any drag of 1000 px or more is capped
                // at 400 px.
                float distance = (ev.getY() - startY) * ZOOM_RATIO;
                // Moving back above the anchor ends the zoom and hands the move to normal
                // scrolling.
                if (distance < 0) {
                    zooming = false;
                    setZoom(0);
                    break;
                }
                setZoom(Math.min(distance, MAX_ZOOM));
                // Consumed so the view does not also scroll while zooming.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                // The release is consumed only when there is extra height to spring back.
                if (offset > 0) {
                    ValueAnimator animator = ValueAnimator.ofFloat(offset, 0f).setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setZoom((Float) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoom(float offset) {
        this.offset = offset;
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        // Sets a fixed height, so a header laid out with wrap_content keeps a fixed size after the
        // first zoom.
        params.height = (int) (zoomViewHeight + offset);
        zoomView.setLayoutParams(params);
        if (onZoomListener != null) {
            onZoomListener.onZoomOffset(offset);
        }
    }
}
