// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.github.CymChad, com.chad.library), not served here:
// an item of a BaseMultiItemQuickAdapter, which picks its layout by getItemType().
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
