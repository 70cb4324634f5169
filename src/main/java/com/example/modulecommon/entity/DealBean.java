/*
 * Response listing DealData entries, each with display text, an image, type and jump target, sort
 * order, a deleted flag and timestamps.
 */
package com.example.modulecommon.entity;

import java.util.List;

public class DealBean extends BaseNewBean {

    public List<DealData> data;

    public static class DealData {
        public int id;
        public String title;
        public String description;
        public String imageUrl;
        public int type;
        public int jumpType;
        public String url;
        public boolean msg;
        public int sort;
        public boolean deleted;
        public String createTime;
        public String updateTime;
    }

}
