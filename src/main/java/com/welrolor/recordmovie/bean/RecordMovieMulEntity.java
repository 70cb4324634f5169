/*
 * One row of a multi-type list: getItemType returns itemType, which BaseQuickAdapter's multi-item
 * support reads to pick the row's layout. A row carries entrance and banner card lists, posts, one
 * special and date strings.
 */
package com.welrolor.recordmovie.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.modulecommon.entity.SquareEntity;

import java.util.List;

public class RecordMovieMulEntity implements MultiItemEntity {

    /**
     * Starts as MOVIE_TYPE_ONE (1); setItemType may set any int, and the constants below define 1
     * to 4.
     */
    public int itemType = MOVIE_TYPE_ONE;

    public List<HomeSpecialEntity.CardBean> entranceBanner;

    public List<HomeSpecialEntity.CardBean> bannerList;

    public List<SquareEntity> postList;

    public HomeSpecialEntity.SpecialBean specialBean;

    public String date;

    public String lunarCalendar;


    public final static int MOVIE_TYPE_ONE = 1;
    public final static int MOVIE_TYPE_TWO = 2;
    public final static int MOVIE_TYPE_THREE = 3;
    public final static int MOVIE_TYPE_FOUR = 4;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
