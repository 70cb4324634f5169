/*
 * Response for the home album list. Status fields come from BaseNewBean, and data holds the paging
 * counts plus one AlbumBean per album with its images, sort order and timestamps.
 */
package com.example.modulecommon.entity;

import java.util.List;

/**
 * 首页专辑列表
 */
public class AlbumEntity extends BaseNewBean {

    public AlbumData data;

    public static class AlbumData{
        public int totalCount;
        public int totalPage;
        public int pageSize;
        public List<AlbumBean> data;

    }

    public static class AlbumBean {

        public int id;
        public String relationAlbumId;
        public String title;
        public String description;
        public String coverImage;
        public String detailImage;
        public int sort;
        public boolean deleted;
        public String createTime;
        public String updateTime;

    }
}
