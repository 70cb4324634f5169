/*
 * Row for the subscriptions list: getItemType returns itemType, which the multi-type adapter uses
 * to pick a row layout; the constants 1 and 2 are the defined types, and a row holds a column or
 * album record.
 */
package com.dorbedor.modulemy.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * desc   : 我的订阅
 */

public class SubscribeMulEntity implements MultiItemEntity {

    public static final int SUBSCRIBE_TYPE_ONE = 1;
    public static final int SUBSCRIBE_TYPE_TWO = 2;
    public int itemType;//条目类型
    public ColumnEntity.PageBean.ColumnInfo columnEntity;//专栏Entity
    public AlbumEntity albumEntity;//专辑Entity

    @Override
    public int getItemType() {
        return itemType;
    }
}
