/*
 * Multi-type list entry whose type field is returned as its view type; the five KJ_TYPE constants
 * are the ids KeJuAdapter maps to its five row layouts.
 */
package com.renrivex.modulekeju.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class KeJuMulBean implements MultiItemEntity {
    public static final int KJ_TYPE_ONE = 1;
    public static final int KJ_TYPE_TWO = 2;
    public static final int KJ_TYPE_THREE = 3;
    public static final int KJ_TYPE_FOUR = 4;
    public static final int KJ_TYPE_FIVE = 5;
    public int type;
    public List<RankBean> rankBeanList;

    @Override
    public int getItemType() {
        return type;
    }
}
