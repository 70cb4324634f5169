package com.example.modulevideodetail.comment;

/**
 * Holds three plain counters for likes, comments and shares.
 */
public class CommentCounts {
    public int likeCount;
    public int commentCount;
    public int shareCount;
}
