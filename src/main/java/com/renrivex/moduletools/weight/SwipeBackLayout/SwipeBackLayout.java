/*
 * Wraps an activity's content so it can be dragged right from the left edge to finish the
 * activity. attachToActivity moves the decor view's first child into this layout and puts the
 * layout in its place. ViewDragHelper then captures that child only for left-edge touches, keeps
 * it between zero and full width, and on release settles it either off screen or back. Reaching
 * full width, whether by dragging or settling, finishes the activity with no transition.
 */
package com.renrivex.moduletools.weight.SwipeBackLayout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 从屏幕左边缘右滑关闭页面
 */
public class SwipeBackLayout extends FrameLayout {

    /** 松手时滑过宽度的这个比例就关闭页面 */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    /**
     * Null until attachToActivity, and while null nothing is finished.
     */
    private Activity activity;
    private View contentView;
    private boolean enable = true;
    /**
     * Fraction of the content width currently dragged, from 0 to 1.
     */
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        // The helper owns this layout's touch tracking; only the left edge is tracked.
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 把页面的内容放进本布局，再把本布局放回 DecorView
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // Removed before being added here, because a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        // This layout becomes the decor view's child and covers the window.
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Drives the settle animation frame by frame; without it the released view would not move.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return enable && child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any positive range lets the helper treat the view as horizontally draggable.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its own width, so it cannot move left of its place.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            scrollPercent = changedView.getWidth() == 0 ? 0 : Math.abs((float) left / changedView.getWidth());
            invalidate();
            // isFinishing guards against finishing twice, since position updates keep coming
            // during the settle; no transition plays because the page has already slid away.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A rightward fling of any speed or a drag past 30% closes: on a 1080 px screen a slow
            // release at 400 px (37%) closes, while one at 300 px (28%) springs back.
            int left = xvel > 0 || scrollPercent > SCROLL_THRESHOLD ? releasedChild.getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
