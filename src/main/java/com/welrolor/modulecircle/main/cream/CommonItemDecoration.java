/*
 * Gives each cell of a spanCount-column grid its left, right, top and bottom spacing from one
 * spacing value given in dp. The column is taken from the adapter position. When reverse is false
 * the outer edges get no side spacing; when it is true they get the full spacing.
 */
package com.welrolor.modulecircle.main.cream;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 列表间隙，横向的通用方法
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 横向分几列
     */
    private int spanCount;
    /**
     * 间距
     */
    private int spacing;
    /**
     * 是否反向
     */
    private boolean reverse;

    /**
     * @param spanCount 横向分几列
     * @param spacing   间距
     * @param reverse   是否反向
     */


    public CommonItemDecoration(int spanCount, int spacing, boolean reverse) {
        this.spanCount = spanCount;
        // The constructor argument is in dp and is converted to pixels once here, so every offset
        // below is in pixels.
        this.spacing = ConvertUtils.dp2px(spacing);
        this.reverse = reverse;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        //当前item的位置
        int itemPosition = parent.getChildAdapterPosition(view);
        // The column is position modulo spanCount, so items are assumed to fill the columns left
        // to right in order.
        int column = itemPosition % spanCount;

        if (reverse) {
            //反向
            outRect.left = spacing - column * spacing / spanCount;
            // With spacing 10 and spanCount 2, column 0 gets left 10 and right 5, and column 1
            // gets left 5 and right 10. Adjacent cells add up to a gap of 10, the same as the
            // outer edges.
            outRect.right = (column + 1) * spacing / spanCount;


            // Only the first row gets top spacing, so rows are not separated by a doubled gap,
            // since every cell already has bottom spacing.
            if (itemPosition < spanCount) { //top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; //item bottom
        } else {
            //正常情况
            outRect.left = column * spacing / spanCount;
            // With spacing 10 and spanCount 2, column 0 gets left 0 and right 5, and column 1 gets
            // left 5 and right 0. The inner gap is 10 and both outer edges stay flush.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (itemPosition < spanCount) { //top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; //item bottom


        }


    }
}
