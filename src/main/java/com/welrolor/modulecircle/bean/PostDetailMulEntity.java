/*
 * Row for a multi-type adapter. getItemType returns the public itemType field, which the adapter
 * uses to pick each row's layout.
 */
package com.welrolor.modulecircle.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.modulecommon.entity.SquareEntity;

/**
 * 帖子详情列表项：0 帖子，1 评论
 */
public class PostDetailMulEntity implements MultiItemEntity {
    public int itemType;
    public int commentType = -1;   //0 热门评论，1 最新评论，其余不显示分组标题
    public SquareEntity squareEntity;
    public SquareEntity.CommentData commentData;

    @Override
    public int getItemType() {
        return itemType;
    }
}
