/*
 * Holds a paged topic-list response from getTopicList: paging totals plus a list of past topic
 * entries. The outer field and the inner list are both named data, so entries are read as
 * entity.data.data.
 */
package com.dorbedor.community.entity;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class HistoryEntity extends BaseBean {


  public HistoryBean data;

  public static class HistoryBean {
    public int totalPage;
    public int totalCount;
    public int pageSize;
    public List<DataBean> data;

    public static class DataBean {

      public String updateTime;
      /**
       * This bean has both topicDay and topicTime, whereas CommunityBean's topic has only
       * topicTime.
       */
      public String topicDay;
      public int shareCount;
      public String createTime;
      public String description;
      public int starCount;
      public int commentCount;
      public String imageUrl;
      public int id;
      public boolean deleted;
      public int pv;
      public int uv;
      public String title;
      public String h5Url;
      public int topicType;
      public String topicTime;
      public Object topList;
      public Object list;
      public Object voteRes;
      public Object voteOptions;
      public Object userPunchDto;
    }
  }
}
