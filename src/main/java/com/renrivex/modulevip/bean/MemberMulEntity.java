/*
 * Row model for a two-type multi-item list: itemType chooses the layout, resultBean carries one
 * album and adsList a list of ads.
 */
package com.renrivex.modulevip.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MemberMulEntity implements MultiItemEntity {
    public static final int Member_TYPE_ONE = 1;
    public static final int Member_TYPE_TWO = 2;

    public int itemType;

    public VipEntity.PageBean.ResultBean resultBean;

    public List<VipEntity.AdsBean> adsList;

    @Override
    public int getItemType() {
        return itemType;
    }
}
