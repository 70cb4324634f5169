/*
 * Each changed flag says whether its paired value, praiseState or starred, should be applied.
 */
package com.example.modulecommon.event;

/**
 * 视频详情页点赞、收藏后，通知列表同步状态
 */
public class PraiseEvent2 {
    public String videoId;
    public boolean praiseChanged;
    public int praiseState;
    public boolean starChanged;
    public boolean starred;
}
