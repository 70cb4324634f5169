/*
 * One row of a feed list; getItemType hands the public itemType field to the multi-item adapter so
 * it can pick a row layout.
 */
package com.dorbedor.jianwen.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 见闻列表项：1 置顶，2 少于三张图，3 三张图
 */
public class JianwenMulEntity implements MultiItemEntity {
    public int itemType;
    public String id;
    public String url;
    public String title;
    public List<String> thumbUrlList;
    public String pv;
    public String commentNum;
    public String commentPraise;

    @Override
    public int getItemType() {
        return itemType;
    }
}
