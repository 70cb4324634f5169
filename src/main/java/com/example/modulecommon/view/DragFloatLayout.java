/*
 * A frame layout the user can drag. Touch down records the finger and view positions, and movement
 * past the touch slop turns the gesture into a drag, taking it from children. Release clamps the
 * view vertically inside its parent and animates it to the nearer side edge. A tap with no drag
 * performs a click, and getNowLeft stays false until the first snap.
 */
package com.example.modulecommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮按钮容器：松手后贴到较近的左边或右边，getNowLeft() 说明现在贴在哪一边
 */
public class DragFloatLayout extends FrameLayout {

    private boolean nowLeft = false;
    /**
     * Raw screen coordinates of the finger and the view's x and y at ACTION_DOWN; drag offsets are
     * measured from these.
     */
    private float downRawX, downRawY, downX, downY;
    private boolean dragging;
    private final int touchSlop;

    public DragFloatLayout(Context context) {
        this(context, null);
    }

    public DragFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean getNowLeft() {
        return nowLeft;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN is recorded here too because a child may consume it, and then onTouchEvent would
        // never see it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            remember(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && moved(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                remember(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (moved(event)) {
                    // Raw coordinates are used because event coordinates relative to the view
                    // shift as it moves. A view at x 100 with the finger moving from 300 to 350
                    // ends up at 150.
                    setX(downX + event.getRawX() - downRawX);
                    setY(downY + event.getRawY() - downRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    stickToSide();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // CANCEL without a drag does nothing, and only UP counts as a click.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void remember(MotionEvent ev) {
        downRawX = ev.getRawX();
        downRawY = ev.getRawY();
        downX = getX();
        downY = getY();
        dragging = false;
    }

    private boolean moved(MotionEvent ev) {
        // Once set, dragging stays true until the next DOWN or release, so moving back inside the
        // slop does not end the drag.
        if (!dragging && (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop)) {
            dragging = true;
        }
        return dragging;
    }

    private void stickToSide() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Clamps y to between 0 and the parent height minus the view height, so a view taller than
        // its parent is pinned at 0.
        float maxY = Math.max(0, parent.getHeight() - getHeight());
        setY(Math.max(0, Math.min(getY(), maxY)));
        // Compares the view's center with the parent's. A width of 100 at x 300 in a 1080 parent
        // centers at 350, which is less than 540, so the view goes left to x 0.
        nowLeft = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        // y is set at once, while x animates over 200 ms.
        animate().x(nowLeft ? 0 : parent.getWidth() - getWidth()).setDuration(200).start();
    }
}
