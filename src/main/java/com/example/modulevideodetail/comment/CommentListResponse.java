package com.example.modulevideodetail.comment;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.TopicCommentInfo;

import java.util.List;

/**
 * Extends BaseBean with a public list of TopicCommentInfo comments.
 */
public class CommentListResponse extends BaseBean {
    public List<TopicCommentInfo> comments;
}
