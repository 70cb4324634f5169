/*
 * Request body for posting a comment, in which every field is a String, including the type code
 * and the ids.
 */
package com.example.modulecommon.entity;

/**
 * @ClassName PublishCommentReq
 */
public class PublishCommentReq {

    /**
     * 主题id
     */
    public String rid;
    /**
     * 主题类型（1：文章，2：短文，3：视频课）
     */
    public String rtype;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 评论回复的父评论id
     */
    public String pid;
    public String userid;

}
