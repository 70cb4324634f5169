/*
 * The constructor sets only routePath and action; content and platform stay null until the sender
 * assigns them.
 */
package com.example.modulecommon.event;

/**
 * 分享面板中的操作（收藏 SHOUCANG、点赞 DIANZAN、分享平台），按页面路由分发
 */
public class ShareEvent {
    public String routePath;
    public String action;
    public String content;
    public String platform;

    public ShareEvent(String routePath, String action) {
        this.routePath = routePath;
        this.action = action;
    }
}
