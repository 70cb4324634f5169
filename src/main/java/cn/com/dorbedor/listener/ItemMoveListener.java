package cn.com.dorbedor.listener;

/**
 * description:拖拽item的 监听接口
 */

public interface ItemMoveListener {
    /**
     * 数据交换回调
     *
     * @param fromPosition
     * @param toPosition
     */
    void onItemMove(int fromPosition, int toPosition);
}
