/*
 * Response extending BaseBean with a single int praisenum count.
 */
package com.example.modulecommon.entity;

/**
 * @ClassName PraiseCommentNewRes
 */
public class PraiseCommentNewRes extends BaseBean {
    public int praisenum;
}
