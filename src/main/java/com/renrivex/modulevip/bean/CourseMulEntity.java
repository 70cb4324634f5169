/*
 * One row of the course list for CourseAdapter. itemType picks the layout and the filled field:
 * bannerBeans for TYPE_ONE, freeVideoBeans for TYPE_TWO, masterBeanList for TYPE_THREE, and
 * resultBean plus paihang for TYPE_FOUR.
 */
package com.renrivex.modulevip.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CourseMulEntity implements MultiItemEntity {
    public static final int Course_TYPE_ONE = 1;
    public static final int Course_TYPE_TWO = 2;
    public static final int Course_TYPE_THREE = 3;
    public static final int Course_TYPE_FOUR = 4;


    public int itemType;
    /**
     * -1 means no badge. The presenter sets 0 to 2 on the first three albums, and the adapter
     * shows paihang+1.
     */
    public int paihang = -1;
    public int freePage = 0;
    public VipEntity.PageBean.ResultBean resultBean;
    public List<VipIndexEntity.DataBean.FreeVideoBean> freeVideoBeans;
    public List<VipIndexEntity.DataBean.BannerBean> bannerBeans;
    public List<VipEntity.MasterListBean> masterBeanList;
    public List<VipEntity.AdsBean> adsList;
    public VipEntity.YearSpPayInfoBean yearSpPayInfoBean;
    public List<VipEntity.VipFreeBean> freeBeanList;

    @Override
    public int getItemType() {
        return itemType;
    }
}
