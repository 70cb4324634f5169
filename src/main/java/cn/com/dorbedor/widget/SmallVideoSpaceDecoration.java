/*
 * Adds horizontal gaps around RecyclerView items: a head gap before the first item and a regular
 * gap after each item. Once setSize gives the item count, the last item gets the head gap after it
 * instead.
 */
package cn.com.dorbedor.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SmallVideoSpaceDecoration extends RecyclerView.ItemDecoration {

    int mSpace;
    int mSpaceHead;
    int size = -1;

    /**
     * @param space 尾间隔 px
     */
    public SmallVideoSpaceDecoration(int space_head, int space) {
        this.mSpace = space;
        this.mSpaceHead = space_head;
        size=-1;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example with head 24, space 8 and size 5: position 0 gets left 24 and right 8, positions
        // 1 to 3 get right 8, and position 4 gets right 24. While size is -1, the last item gets
        // right 8 like the rest.
        if (size != -1) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = mSpaceHead;
                outRect.right = mSpace;
            } else if (parent.getChildAdapterPosition(view) == (size - 1)) {
                outRect.right = mSpaceHead;
            } else {
                outRect.right = mSpace;
            }
        } else {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = mSpaceHead;
                outRect.right = mSpace;
            } else {
                outRect.right = mSpace;
            }
        }
    }

    /**
     * Pass the adapter's item count; -1 goes back to treating the last item like the others.
     */
    public void setSize(int size) {
        this.size = size;
    }
}
