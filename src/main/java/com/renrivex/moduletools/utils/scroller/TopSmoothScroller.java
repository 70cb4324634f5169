/*
 * Scrolls a RecyclerView smoothly until the target view's start edge lines up with the list's
 * start, vertically or horizontally. At 150 ms per inch, a 480 dpi screen gives 0.3125 ms per
 * pixel, so 1000 pixels take about 313 ms, twice as long as ImmersionSmoothScroller.
 */
package com.renrivex.moduletools.utils.scroller;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * @desc 平滑滑动到顶
 */
public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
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
        return 150f / displayMetrics.densityDpi;
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        return super.calculateTimeForScrolling(dx);
    }
}
