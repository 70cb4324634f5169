/*
 * Payload of CircleApi.searchTopics: the matching topics as id and title pairs.
 */
package com.welrolor.modulecircle.bean;

import java.util.List;

/**
 * 话题搜索结果
 */
public class TopicSearchBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String tagTitle;
    }
}
