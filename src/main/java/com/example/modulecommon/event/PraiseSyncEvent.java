/*
 * Carries the latest comment count as text plus the praise and collect change amounts; all three
 * are fixed in the constructor and exposed as public fields.
 */
package com.example.modulecommon.event;

/**
 * 文章网页关闭时，把评论数、点赞变化、收藏变化同步给列表
 */
public class PraiseSyncEvent {
    public String commentNum;
    public int praiseChange;
    public int collectChange;

    public PraiseSyncEvent(String commentNum, int praiseChange, int collectChange) {
        this.commentNum = commentNum;
        this.praiseChange = praiseChange;
        this.collectChange = collectChange;
    }
}
