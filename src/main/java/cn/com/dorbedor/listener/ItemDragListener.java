package cn.com.dorbedor.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * description:拖拽开始的回调接口
 */

public interface ItemDragListener extends ItemMoveListener {

    //列表item拖-拽
    void onStarDrag(RecyclerView.ViewHolder holder);
}
