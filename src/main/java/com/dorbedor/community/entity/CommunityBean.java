/*
 * Holds the parsed response of getTaDayTopic: an unread message count, the day's topic with its
 * list of comment-like entries, and banner entries. Many fields are typed Object, so their content
 * is whatever untyped structure the converter produces. That content must be inspected or cast
 * before use.
 */
package com.dorbedor.community.entity;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class CommunityBean extends BaseBean {
  /**
   * Reference fields like this one start null and stay null unless the parsed response sets them,
   * so check each level before descending into nested beans.
   */
  public DataBean data;

  public static class DataBean {

    public int noReadMsg;
    public TopicInfoBean topicInfo;
    public List<BannerListBean> bannerList;

    public static class TopicInfoBean {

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
      public int pv;
      public int uv;
      public String week;
      public String title;
      public String h5Url;
      public int topicType;
      public String shareImg;//h5分享图网址
      public List<ListBean> list;
      public Object voteRes;
      public Object topList;
      public Object voteOptions;
      public Object userPunchDto;

      /**
       * One entry of the topic's list; userId is a String while id and topicId are ints, so
       * compare ids using the matching type.
       */
      public static class ListBean {

        public Object updateTime;
        public String content;
        public String createTime;
        public Object parentId;
        public int starCount;
        public Object targetUserId;
        public Object targetUserPhoto;
        public int childCount;
        public Object commentId;
        public Object option;
        public Object resource;
        public Object targetOption;
        public int topicId;
        public boolean deleted;
        public String userName;
        public String userId;
        public Object targetUserName;
        public String userPhoto;
        public int id;
        public boolean star;
        /**
         * Typed Object, unlike the typed list one level up, so nested entries here are not parsed
         * into ListBean.
         */
        public Object list;
        public boolean myComment;

      }
    }

    /**
     * One banner entry; type, sort and jumpType are raw integers that nothing in this class
     * interprets.
     */
    public static class BannerListBean {
      public boolean msg;
      public int id;
      public String title;
      public String imageUrl;
      public int type;
      public String url;
      public int sort;
      public int jumpType;
      public String description;
      public String createTime;
      public String updateTime;
      public boolean deleted;
    }
  }
}
