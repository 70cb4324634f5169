/*
 * Holds the parsed community index response: a header with the user's photo, greeting and points,
 * today's topic, entrance links, random topics and activity cards. TodayTopicBean and
 * RandomTopicBean declare the same fields yet are separate types, so code handling both must
 * convert between them or repeat its logic. Unlike CommunityBean, it extends BaseNewBean rather
 * than BaseBean.
 */
package com.dorbedor.community.entity;

import com.example.modulecommon.entity.BaseNewBean;

import java.util.List;

public class CommunityNewBean extends BaseNewBean {

  public DataBean data;

  public static class DataBean {

    public UserHeadBean userHead;
    public TodayTopicBean todayTopic;
    /**
     * Named in the plural but a single object holding four URLs, not a list.
     */
    public EntranceBean entrances;
    public List<RandomTopicBean> randomTopics;
    public List<ActivitieBean> activities;

  }

  public static class UserHeadBean {
    public String userPhoto;
    public String backgroundImg;
    public int noReadMsg;
    public String hello;
    public String rank;
    public int integral;
    public String dailySentence;
  }

  public static class TodayTopicBean {
    public String updateTime;
    public String topicTime;
    public int shareCount;
    public String createTime;
    public String description;
    public int starCount;
    public int commentCount;
    public String imageUrl;
    public int id;
    public boolean deleted;
    public int uv;
    public String title;
    public String h5Url;
    public int topicType;
  }

  public static class EntranceBean {
    public String msgUrl;
    public String historyUrl;
    public String punchUrl;
    public String rankUrl;
  }

  public static class RandomTopicBean {
    public String updateTime;
    public String topicTime;
    public int shareCount;
    public String createTime;
    public String description;
    public int starCount;
    public int commentCount;
    public String imageUrl;
    public int id;
    public boolean deleted;
    public int uv;
    public String title;
    public String h5Url;
    public int topicType;
  }

  public static class ActivitieBean {

    public String description;
    public String imageUrl;
    public int id;
    public String title;
    public String url;
    public int jumpType;
    //阅读设置参数
    public boolean msg;
    /**
     * Primitive flags start false, so a card whose response omits msg or redDot reads as false for
     * it.
     */
    public boolean redDot;
  }
}
