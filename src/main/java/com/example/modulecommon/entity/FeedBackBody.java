package com.example.modulecommon.entity;

public class FeedBackBody {
    public String  contactInfo;   // "微信：123456"
    public String opinions;   // "内容信息。。。。。"
    public int opiniontype; // 0 反馈  1 分享
    public String userid;   // "用户编号"
    /**
     * Boxed, so it may be null. opiniontype defaults to 0, which means feedback.
     */
    public  Integer opinionsrc;//反馈来源 1素材2文档3视频4专辑5音频
}
