/*
 * Multi-type list item whose getItemType returns the itemType field. itemType defaults to 0, which
 * matches neither declared constant.
 */
package com.example.modulecommon.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RelatedMulEntity implements MultiItemEntity {

    public static final int RELATED_TYPE_ONE = 1;
    public static final int RELATED_TYPE_TWO = 2;
    public int itemType;
    public String url;

    @Override
    public int getItemType() {
        return itemType;
    }
}
