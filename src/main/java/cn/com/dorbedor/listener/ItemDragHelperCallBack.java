/*
 * Sets up drag-to-reorder for a RecyclerView through ItemTouchHelper. The allowed drag directions
 * depend on the layout manager. Swiping and long-press drag are turned off. Each move between
 * adapter positions is passed to an ItemDragListener, which is responsible for swapping the data.
 */
package cn.com.dorbedor.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * description:RecyclerView拖拽回调
 */
public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {

    private ItemDragListener listener;


    public ItemDragHelperCallBack(ItemDragListener listener) {
        this.listener = listener;

    }

    public void setListener(ItemDragListener listener) {
        this.listener = listener;
    }

    /**
     * With long-press drag off, a drag starts only when the owner calls ItemTouchHelper.startDrag
     * explicitly.
     */
    public boolean isLongPressDragEnabled() {
        return false;
    }

    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        super.clearView(recyclerView, viewHolder);

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grids and staggered grids can move an item to any neighbour, so all four directions are
        // allowed; any other manager, such as a linear list, allows only up and down.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {//网格和瀑布之类的的
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
        } else {//线性之类 -->只能上下
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags are 0, which matches isItemViewSwipeEnabled returning false.
        return makeMovementFlags(dragFlags, 0);
    }


    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetHolder) {

        if (listener != null) {
            listener.onItemMove(srcViewHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
        }

        // Returns true whether or not a listener is set, so ItemTouchHelper always treats the move
        // as done; keeping the adapter data in step is left to onItemMove.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // 用不着
    }
}
