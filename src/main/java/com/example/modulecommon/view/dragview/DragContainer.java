/*
 * Lets the first child of this FrameLayout be pulled leftward once it can no longer scroll right,
 * and reports a long enough pull to a DragListener on release. onInterceptTouchEvent watches each
 * gesture from its down event and takes over only a mostly sideways leftward move made while the
 * child is at its right end. From then on onTouchEvent moves the child by half the finger travel
 * and animates it back when the finger lifts or the gesture is cancelled. The dragging flag and
 * downX are shared between the two handlers.
 */
package com.example.modulecommon.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 横向列表的容器：列表已滑到最右端时继续向左拉，内容跟着拉出，松手时拉过一段距离就回调 DragListener（查看更多）
 */
public class DragContainer extends FrameLayout {

    private DragListener dragListener;
    private float downX, downY;
    private boolean dragging;
    /**
     * Pull length in pixels needed to fire the listener: 60 dp, so 120 px at density 2.
     */
    private final float triggerDistance;

    public DragContainer(Context context) {
        this(context, null);
    }

    public DragContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Only the first child is moved; null means there is nothing to drag.
     */
    private View content() {
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Reset on every down so a drag from the previous gesture never carries over.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Takes over only when moving left, more sideways than up or down, and the child
                // cannot scroll any further toward its right end (direction 1).
                if (dx < 0 && Math.abs(dx) > Math.abs(ev.getY() - downY) && !content.canScrollHorizontally(1)) {
                    dragging = true;
                    // Re-anchoring at the takeover point makes the pull start from zero instead of
                    // jumping by the distance already travelled.
                    downX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        // Without a drag in progress, touches fall back to normal FrameLayout handling.
        if (content == null || !dragging) {
            return super.onTouchEvent(event);
        }
        // Clamped at zero so moving back past the anchor never shifts the content rightward.
        float offset = Math.min(0, event.getX() - downX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(offset / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                content.animate().translationX(0).setDuration(200).start();
                // Fires on lift only, never on cancel, and compares the shown displacement: a 250
                // px finger travel shows 125 px, which passes a 120 px threshold.
                if (event.getAction() == MotionEvent.ACTION_UP && -offset / 2 >= triggerDistance && dragListener != null) {
                    dragListener.onDragEvent();
                }
                return true;
            default:
                return true;
        }
    }
}
