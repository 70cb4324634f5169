/*
 * Payload of CircleApi.getTopicDetail, including the circle the topic belongs to.
 */
package com.welrolor.modulecircle.bean;

/**
 * 话题详情
 */
public class TopicDetailEntity {
    public int id;
    public String tagTitle;
    public String image;
    public String description;
    public int circleId;
    public String circleName;
}
