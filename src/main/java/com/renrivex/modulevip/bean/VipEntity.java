/*
 * Response model for the album list request, extending BaseBean. CoursePresenter reads recode,
 * page.result, masterList and freeBeans from it. page.result holds the albums in page order, and
 * CourseAdapter renders each one as a TYPE_FOUR row. masterList feeds the single TYPE_THREE row.
 * The Object-typed fields keep whatever untyped value the response carries.
 */
package com.renrivex.modulevip.bean;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class VipEntity extends BaseBean {

    public int focusStatus;
    public Object mychid;
    public Object userinfo;
    public PageBean page;
    public Object wxshareSign;
    public List<MasterListBean> masterList;
    public Object albumClassifies;
    public List<AdsBean> ads;
    public Object newUserCoupons;
    public Object indexCoupons;
    public List<VipFreeBean> freeBeans;
    public YearSpPayInfoBean yearSpPayInfo;

    /**
     * Paging block of the response. Only result is read by the shown code, and a null or empty
     * result on a load-more request ends paging.
     */
    public static class PageBean {

        public int totalcount;
        public int pagesize;
        public int currentpagenum;
        public int totalpagecount;
        public List<ResultBean> result;

        /**
         * One album. CourseAdapter displays albumname, bigurl and epnum, and CourseFragment opens
         * the detail screen with albumid.
         */
        public static class ResultBean {

            public String star_words;
            public Object refcount;
            public int isdel;
            public String bigurl;
            public int isAlbumVIP;
            public String intime;
            public String summary;
            public String summaryUrl;
            public Object albumGriphDetail;
            public int star;
            public int release_status;
            public Object release_time;
            public Object release_time_unit;
            public String groupBuyInfoId;
            /**
             * Unlike the primitive fields, isGroupBuy and groupBuyPrice are boxed and can hold
             * null, so unboxing them without a check can throw.
             */
            public Integer isGroupBuy;
            public Double groupBuyPrice;
            public Object groupBuyAttNum;
            public String albumname;
            public int epnum;
            public Object videos;
            public Object videourl;
            public String feedback;
            public int playnum;
            public Object issubscribe;
            public int typer;
            public int subscribenum;
            public Object advideoid;
            public Object detail_h5;
            public String photourl;
            public String photo_vip;
            public String photo_detail_top;
            public String albumid;
            public int salesNum;
            public Object userPhotoUrl;
            public double unit_price;
            public double price;
            public String price_desc;
            public int isBuy;
            public Object groupId;
            public int updStatus;
            public int needshare;
            public Object shareMaxFreeCount;
            public String age_limit;
            public String remark;

        }
    }

    /**
     * One master in the horizontal TYPE_THREE list. id is turned into a string route argument, and
     * masterName and masterHeadPhotoUrl are bound to each cell.
     */
    public static class MasterListBean {

        public int id;
        public String masterName;
        public String masterHeadPhotoUrl;
        public String masterHobby;
        public String masterIntroduction;
        public String masterPhotoUrl;
        public String masterAchievement;
        public int isdel;
        public String intime;
        public int px;
        public String updateTime;

    }

    public static class AdsBean {

        public String image;
        public int jumpType;
        public String jumpId;
        public int isVIP;
        public Object content;
        public Object release_time;
        public Object release_time_unit;
        public int release_status;

    }

    /**
     * Has no fields. The presenter only checks whether freeBeans is null.
     */
    public static class VipFreeBean {

    }

    public static class YearSpPayInfoBean {


        public String name;
        public String productId;

        public String descr;
        public Object iapproductId;
        public double price;


    }
}
