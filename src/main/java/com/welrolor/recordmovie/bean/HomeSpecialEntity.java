/*
 * Models home-page data as classes with public fields and no behaviour. The root holds date
 * strings plus lists of hot types, cards, banners, rank specials and entrance items. The nested
 * types are reused across the module: SpecialBean.SpecialListBean is the movie item held by
 * PageData, by SpecialBean.list and by MovieDetailEntity.
 */
package com.welrolor.recordmovie.bean;

import com.example.modulecommon.entity.HomeBannerEntity;

import java.util.List;

public class HomeSpecialEntity {

    public String lunarCalendar;
    public String date;

    public SpecialBean special;
    public List<HotTypeBean> hotType;
    public List<CardBean> card;
    public List<CardBean> newEntranceBanner;
    public List<BannerBean> banner;
    public List<SpecialBean> rank;
    public List<HomeBannerEntity.DataBean.QuickEnterBean> entranceBanner;

    /**
     * One page of album movies; MovieAlbumActivity treats a null object, a null data list or an
     * empty list as no more data.
     */
    public static class PageData {
        public List<SpecialBean.SpecialListBean> data;
    }

    public static class BannerBean {
        public String backgroundColor;
        public String description;
        public int extend;
        public String fontColor;
        public int id;
        public String imageUrl;
        public int jumpType;
        public boolean msg;
        public boolean redDot;
        public String title;
        public String url;
    }

    public static class HotTypeBean {
        public int id;
        public String img;
        public String name;
    }

    /**
     * Has the same fields as BannerBean plus pubDate and pubDateStr; CardListEntity and
     * RecordMovieMulEntity also hold lists of this type.
     */
    public static class CardBean {
        public String backgroundColor;
        public String description;
        public int extend;
        public String fontColor;
        public int id;
        public String imageUrl;
        public int jumpType;
        public boolean msg;
        public boolean redDot;
        public String title;
        public String url;
        public String pubDate;
        public String pubDateStr;
    }

    public static class DataBean {
        public List<SpecialBean> data;
    }

    /**
     * id is a String here, the same type as the specialId that MovieAlbumActivity sends to
     * getSpecialAlbum.
     */
    public static class SpecialBean {
        public String description;
        public String name;
        public String id;
        public int style;
        public List<SpecialListBean> list;
        public int totalCount;

        /**
         * The movie item type; it keeps both a tags string and a tag list as separate fields.
         */
        public static class SpecialListBean {

            public int id;
            public int videoCount;
            public String name;
            public String score;
            public String pic;
            public String beginTime;
            public String tags;
            public String year;
            public int style;
            public List<String> tag;
            public String area;
            public boolean isKeep;
            public String type;
            public String title;
            public String sourceType;
            public String url;
            public String description;
            public String provideUserName;
        }
    }
}
