/*
 * Carries a refreshUserInfo flag, fixed at construction, telling receivers whether to reload user
 * info.
 */
package com.example.modulecommon.event;

/**
 * 网页中换过头像等图片后，返回时通知刷新用户信息
 */
public class ImageChosenEvent {
    public boolean refreshUserInfo;

    public ImageChosenEvent(boolean refreshUserInfo) {
        this.refreshUserInfo = refreshUserInfo;
    }
}
