/*
 * Response holding two banner lists under data: carouselBanner of BannerBean and entranceBanner of
 * QuickEnterBean, both plain field holders with no logic.
 */
package com.example.modulecommon.entity;

import java.util.List;

public class HomeBannerEntity extends BaseNewBean {

    public DataBean data;

    public static class DataBean {

        public List<BannerBean> carouselBanner;
        public List<QuickEnterBean> entranceBanner;

        public static class BannerBean {
            public int id;
            public String title;
            public String description;
            public String imageUrl;
            public String backgroundColor;
            public String fontColor;
            public String url;
            public int jumpType;
            public boolean msg;
            /**
             * redDot is a String here but a boolean in QuickEnterBean, so code that reads it
             * cannot be shared between the two types.
             */
            public String redDot;
        }

        public static class QuickEnterBean {
            public int id;
            public String title;
            public String description;
            public String imageUrl;
            public String backgroundColor;
            public String fontColor;
            /**
             * extend exists only in QuickEnterBean.
             */
            public int extend;
            public String url;
            public int jumpType;
            public boolean msg;
            public boolean redDot;
        }
    }

}
