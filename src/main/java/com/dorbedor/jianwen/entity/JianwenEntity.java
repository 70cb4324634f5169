/*
 * Holds the parsed list response, with code and message at the top and the items nested two levels
 * down in data.data.
 */
package com.dorbedor.jianwen.entity;

import java.util.List;

/**
 * 见闻列表接口的返回
 */
public class JianwenEntity {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<JianwenBean> data;
    }

    public static class JianwenBean {
        public String id;
        public String title;
        public String url;
        /**
         * Several thumbnail URLs can arrive together in one comma-separated string.
         */
        public String thumbUrl;      //缩略图，逗号分隔
        public int isTop;            //1 置顶
        public String pv;
        public String commentNum;
        public String commentPraise;
    }
}
