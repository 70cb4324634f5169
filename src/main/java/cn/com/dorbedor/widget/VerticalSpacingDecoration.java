/*
 * Adds spacing in px: the item at adapter position 0 gets mSpaceHead above it, and every item gets
 * mSpace below.
 */
package cn.com.dorbedor.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表的间隔：第一项上方 space_head，其余每项下方 space（px）
 */
public class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {

    int mSpace;
    int mSpaceHead;

    public VerticalSpacingDecoration(int space_head, int space) {
        this.mSpace = space;
        this.mSpaceHead = space_head;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpaceHead;
        }
        // With head 20 and space 10, the first item gets top 20 and bottom 10, and the gap between
        // any two items is 10.
        outRect.bottom = mSpace;
    }
}
