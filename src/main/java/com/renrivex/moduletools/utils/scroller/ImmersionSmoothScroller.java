/*
 * Scrolls a RecyclerView slowly to a target position and lines the target's start edge up with the
 * list's start on either axis. The speed is 75 ms per inch, three times the library default. At
 * 480 dpi that is 75/480 ≈ 0.156 ms per pixel, so a 1000-pixel scroll takes about 157 ms.
 */
package com.renrivex.moduletools.utils.scroller;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * @desc RecyclerView的缓慢滚动效果
 */
public class ImmersionSmoothScroller extends LinearSmoothScroller {

    public ImmersionSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    /**
     * 计算滑动速度
     *
     * @param displayMetrics 屏幕参数
     * @return 返回速度
     */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // 参数越大，滑动速度越慢
        return 75f / displayMetrics.densityDpi;
    }

    /**
     * Delegates to the library, which multiplies the pixel distance by the per-pixel speed above.
     */
    @Override
    protected int calculateTimeForScrolling(int dx) {
        return super.calculateTimeForScrolling(dx);
    }
}
