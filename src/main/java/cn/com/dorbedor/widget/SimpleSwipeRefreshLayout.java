/*
 * Pull-to-refresh layout that stops intercepting a gesture once the gesture turns mostly
 * horizontal, so horizontally scrolling children keep it. A down event records the start point,
 * move events compare the distance against the touch slop, and up or cancel clears the latch.
 * Every other case is left to SwipeRefreshLayout.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 首页的下拉刷新：横向滑动（头部的轮播图）不当作下拉，交给子 View 处理
 */
public class SimpleSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set once a gesture is judged horizontal, and kept until the next down, up or cancel.
     */
    private boolean dragHorizontal;

    public SimpleSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SimpleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once latched, the rest of the gesture is never intercepted, even if it later
                // turns vertical.
                if (dragHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 16px, a move of dx 20, dy 5 latches horizontal; dx 10, dy 2 is
                // under the slop and dx 30, dy 40 is vertical, and both of those go to super.
                if (dx > touchSlop && dx > dy) {
                    dragHorizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
