/*
 * Draws a rounded pill behind the selected pager title for a CommonNavigator. The navigator hands
 * over each title's content bounds through onPositionDataProvide. Each onPageScrolled then
 * interpolates a rectangle between the current and next title, padded around the text, and
 * invalidates so onDraw paints it. Scroll events that arrive before any position data are ignored,
 * and the selection and scroll-state callbacks do nothing.
 */
package com.welrolor.modulecircle.main.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 广场顶部标签的指示器：选中标题的文字后面填一块圆角底色，随翻页滑动
 */
public class MyIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * 8dp in pixels, used as the side margin around the text, with half of it above and below;
     * e.g. density 2 gives 16px at the sides and 8px at top and bottom.
     */
    private final float padding;
    private List<PositionData> positionDataList;

    public MyIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        padding = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends full semicircles. Until the first
        // onPageScrolled the rect is all zero, so nothing shows.
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // Both positions are clamped into the list, so on the last page next equals current and
        // the pill stays still instead of reading past the end.
        PositionData current = positionDataList.get(Math.max(0, Math.min(position, positionDataList.size() - 1)));
        PositionData next = positionDataList.get(Math.max(0, Math.min(position + 1, positionDataList.size() - 1)));
        // Left and right move linearly with positionOffset; e.g. current left 100, next left 200,
        // offset 0.5 and padding 16 give 100 - 16 + 50 = 134.
        rect.left = current.mContentLeft - padding + (next.mContentLeft - current.mContentLeft) * positionOffset;
        rect.right = current.mContentRight + padding + (next.mContentRight - current.mContentRight) * positionOffset;
        // Top and bottom follow only the current title, so if titles differ in height the pill's
        // height changes in one step rather than gradually.
        rect.top = current.mContentTop - padding / 2;
        rect.bottom = current.mContentBottom + padding / 2;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is only stored here; the pill moves from the next scroll event on.
        positionDataList = dataList;
    }
}
