/*
 * Holds a paged message-list response from getNoReadMessages: paging totals plus message entries.
 * Each entry names a sender and a target user, and can also carry the two comments involved.
 * Entries also have sysMsgTitle and sysMsgContext fields, and type is a raw integer that nothing
 * here interprets.
 */
package com.dorbedor.community.entity;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class MessageEntity extends BaseBean {
  public MessageBean data;

  public static class MessageBean {
    public int totalPage;
    public int pageSize;
    public List<DataBean> data;

    public int totalCount;

    public static class DataBean {


      public int id;//评论id?
      public String userId;//用户id
      public String userName;  //用户名

      public String userPhoto;//用户图片
      public String targetUserId;
      public String targetUserName;
      public String targetUserPhoto;
      public int targetId;//恢复别人打卡的id，或者回复别人评论的id
      public int type;
      public Object updateTime;
      public String createTime;

      public String topicUrl;

      public String sysMsgTitle;
      public String sysMsgContext;

      /**
       * Typed Object here, while the nested comment bean's deleted is a boolean.
       */
      public Object deleted;

      public boolean alreadyRead;//true  已读  false未读

      public TopicCommentBean topicComment;//评论用户自己的评论
      /**
       * Shares TopicCommentBean with topicComment, and either reference may stay null.
       */
      public TopicCommentBean targetTopicComment;

      public static class TopicCommentBean {

        public int childCount;
        public Object commentId;
        public Object targetOption;
        public int starCount;

        public Object resource;
        public Object targetUserId;
        public Object targetUserPhoto;

        public Object list;
        public int id;//评论的id
        public String userId;
        public Object targetUserName;
        public String createTime;

        public String updateTime;

        public Object option;
        public int topicId;
        public boolean myComment;

        /**
         * An int here, whereas the matching parentId in CommunityBean's ListBean is an Object.
         */
        public int parentId;

        public boolean star = false;//默认未点赞

        public boolean deleted;

        public String content;

        public String userName;
        public String userPhoto;
      }
    }
  }
}
