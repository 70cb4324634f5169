/*
 * Payload shared by CircleApi.hotTags and getCircles. hotTags holds HotTag entries that point to a
 * circle by circleId, while allCircles and data hold DataBean circles, each with its own list of
 * posts.
 */
package com.welrolor.modulecircle.bean;

import com.example.modulecommon.entity.SquareEntity;

import java.util.List;

/**
 * 圈子列表与热门话题
 */
public class CircleEntity {
    public List<HotTag> hotTags;
    public List<DataBean> allCircles;
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public String image;
        public String description;
        public List<SquareEntity> post;
    }

    public static class HotTag {
        public int id;
        public String tagTitle;
        public String image;
        public String description;
        public int circleId;
    }
}
