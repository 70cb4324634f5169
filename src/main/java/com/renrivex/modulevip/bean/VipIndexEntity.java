/*
 * Response model for the VIP index request. The presenter uses it only when code is 0, turning
 * data.banner into a TYPE_ONE row and data.freeVideo into a TYPE_TWO row.
 */
package com.renrivex.modulevip.bean;

import com.example.modulecommon.entity.BaseNewBean;

import java.util.List;

public class VipIndexEntity extends BaseNewBean {

    public DataBean data;


    public static class DataBean {
        public List<BannerBean> banner;
        public List<FreeVideoBean> freeVideo;


        /**
         * Each banner's url is passed as uriStr when it is tapped, and imageUrl is loaded when it
         * is not empty.
         */
        public static class BannerBean {

            public int id;
            public String imageUrl;
            public String title;
            public int jumpType;
            public String url;
            public String backgroundColor;
            public String fontColor;
            public String redDot;
            public String description;
            public boolean msg;

        }

        public static class FreeVideoBean {

            public String image;
            public String id;
            public String title;
            public String topicId;

        }
    }
}
