/*
 * Holds one page of comments: paging counters, first/last and previous/next flags and navigation
 * page numbers, beside the list itself. CommentBean is recursive through child, so one top-level
 * comment carries its replies, which MovieCommentAdapter draws as lines under the comment.
 */
package com.welrolor.recordmovie.bean;

import java.util.List;

public class MovieCommentEntity {

    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public int navigateFirstPage;
    public int navigateLastPage;
    public List<CommentBean> list;
    public List<Integer> navigatepageNums;

    /**
     * A comment or reply; userId is compared with the stored user id to show delete, level picks
     * an ic_level_ drawable, and star with starCount drive the praise display.
     */
    public static class CommentBean {

        public int id;
        public int type;
        public int postId;
        public String userId;
        public String targetUserId;
        public int rootId;
        public int parentId;
        public String comment;
        public int level;
        public int addIntegral;
        public boolean deleted;
        public String createTime;
        public String updateTime;
        public String userName;
        public String userPhoto;
        public int childLimit;
        public int childCount;
        public String targetUserName;
        public int starCount;
        public boolean fromMyself;
        public boolean star;
        public boolean vip;
        /**
         * Replies to this comment; a null or empty list hides the reply area in
         * MovieCommentAdapter.
         */
        public List<CommentBean> child;
    }
}
