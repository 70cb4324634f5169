/*
 * Payload of CircleApi.getComments, with the page's comments in data.
 */
package com.welrolor.modulecircle.bean;

import com.example.modulecommon.entity.SquareEntity;

import java.util.List;

/**
 * 帖子评论列表
 */
public class PostCommentBean {
    public List<SquareEntity.CommentData> data;
}
