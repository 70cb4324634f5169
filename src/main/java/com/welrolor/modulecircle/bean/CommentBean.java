/*
 * Request body of CircleApi.postComment, naming the post and the parent comment.
 */
package com.welrolor.modulecircle.bean;

/**
 * 发表评论请求
 */
public class CommentBean {
    public int postId;
    public int parentId;
    public String content;
}
