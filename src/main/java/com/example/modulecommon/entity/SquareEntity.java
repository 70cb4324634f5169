/*
 * Post record shown in a multi-type list, where getItemType returns itemType. itemType starts at
 * SQUARE_TYPE_ONE and can be changed with setItemType. The record holds author, content, counter
 * and media fields plus nested lists of CommentData, LabelData and TagData. CommentData nests
 * further CommentData in child, so replies form a tree of any depth.
 */
package com.example.modulecommon.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * @ClassName SquareEntity
 */
public class SquareEntity implements MultiItemEntity {

    public static final int SQUARE_TYPE_ONE = 0;
    /**
     * This field has the class's own type, is null until assigned, and nothing here fills it.
     */
    public SquareEntity squareEntity;
    public List<String> userAvatar;

    public int id;
    public int level;
    public String userName;
    public String userId;
    public String userPhoto;

    public String article;
    public int artificialWeight;
    public List<String> postImages; //帖子中的图片

    public String ifLiked;
    public String topTime;
    public int top;
    public boolean star;
    public boolean nice;
    public boolean niceTop = false;
    public String video;
    public String weight;
    public int type;
    public int status;
    public List<TagData> tags;
    public int userCount;
    public int circleId;
    public String sourceUrl;
    public String sourceImage;
    public String sourceTitle;
    /**
     * height and width are Strings, separate from the int imgHeight and imgWidth below, and
     * neither pair is derived from the other here.
     */
    public String height;   //图片高度
    public String width;    //图片宽度
    public String eventId;   //事件id
    public String eventName;  //事件名称
    public String eventTop;
    public String images;
    public int commentNum;
    public int shareNum;
    public int openNum;
    public int likeNum;
    public List<CommentData> comments;
    public String shareUrl;
    public String createTime;
    public String updateTime;
    public String post;

    /**
     * Starts at SQUARE_TYPE_ONE, which is 0, so an unset item and a type-one item look the same to
     * an adapter.
     */
    public int itemType = SQUARE_TYPE_ONE;

    public int imgHeight;
    public int imgWidth;
    public boolean vip;
    public boolean deleted;
    public List<LabelData> label;
    public String circleName;

    /**
     * Reply record whose child list lets each reply hold its own replies, so walking the tree
     * needs recursion or a stack and a null check at each level.
     */
    public static class CommentData {
        // 帖子回复
        public int id;       //帖子id
        public int postId;   //回复的帖子id
        public String userId;    //评论用户id
        public int parentId;     //回复评论的id
        public int rootId;       //回复根目录评论的id
        public int shareNum;
        public int likeNum;    //点赞
        public String userName;  //评论用户名
        public String userPhoto;
        public String comment;     //评论内容
        public String createTime;
        public String updateTime;
        public int level;
        public String shareUrl;
        public String targetUserId; //被回复的评论用户
        public boolean deleted;
        public String targetUserName;
        public boolean vip;
        public boolean star;
        public List<CommentData> child;
        public boolean fromMyself;

    }

    public static class LabelData {
        //标签表
        public int circleId;   //圈子id
        public int type;
        public boolean deleted;  //是否删除标签
        public String image;
        public String createTime;
        public String updateTime;
        public String tagTitle;  //标签名称
        public int id;
        public boolean isTop;  //是否置顶
        public int replyCount;  //回复总数
        public int likeCount;   //点赞数
        public int sort;   //帖子
        public String description;    //帖子描述
        public int postNum;   //发帖数
    }

    /**
     * Has the same fields as LabelData except sort, which is a String here and an int there.
     */
    public static class TagData {
        public int circleId;   //圈子 id
        public int type;
        public boolean deleted;
        public String image;
        public String createTime;
        public String updateTime;
        public String tagTitle;
        public int id;
        public boolean isTop;
        public int replyCount;
        public int likeCount;
        public String sort;   //帖子
        public String description;
        public int postNum;   //发帖数
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Sets the value that getItemType returns from then on.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
