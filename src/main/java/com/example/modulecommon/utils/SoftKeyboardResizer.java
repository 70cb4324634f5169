/*
 * Shrinks an Activity's content view to the visible window area while the soft keyboard is shown.
 * assist attaches a layout listener whose callback compares the visible height with the root view
 * height and sets the content height to match.
 */
package com.example.modulecommon.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 当键盘弹出的时候，布局的RootView调整变小，避免键盘被遮盖住看不到输入内容等
 */

public class SoftKeyboardResizer {
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * Takes the first child of android.R.id.content, so the Activity must have set its content
     * view before assist is called.
     */
    private SoftKeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * The instance is not returned; the global layout listener is what keeps it alive.
     */
    public static void assist(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void onLayoutChanged() {
        int h = computeVisibleHeight();//键盘显示、隐藏都会调这个方法，根据键盘显示与隐藏做不同处理
        if (h != lastVisibleHeight) {//防止 重复 调用
            int rootViewHeight = contentView.getRootView().getHeight();// 获取RootView高度
            int hiddenHeight = rootViewHeight - h;
            // With a 2000px root, a 1200px visible area hides 800px, which is more than 500, so
            // the height becomes 1200. A 1950px visible area hides only 50px, so the height goes
            // back to 2000.
            if (hiddenHeight > rootViewHeight / 4) {
                //被隐藏的高度等于屏幕高度的 四分之一 以上，阈值
                contentLayoutParams.height = rootViewHeight - hiddenHeight;// 键盘打开，当前布局高度为 rootview减去键盘的高度
            } else {
                contentLayoutParams.height = rootViewHeight;// 键盘关闭，直接是rootview的高度
            }
            contentView.requestLayout();
            // Starts at 0, so the first layout pass always sets the height.
            lastVisibleHeight = h;
        }
    }

}
