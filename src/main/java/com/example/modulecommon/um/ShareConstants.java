/*
 * Holds short string codes for four share platforms and, nested in CommunityTabs, labels for six
 * community tabs.
 */
package com.example.modulecommon.um;

/**
 * 分享平台标识
 */
public class ShareConstants {

    /**
     * Labels are plain strings, one per tab, named by position.
     */
    public static class CommunityTabs {
        public static final String TAB_ONE = "社区-首页";
        public static final String TAB_TWO = "社区-签到";
        public static final String TAB_THREE = "社区-排行榜";
        public static final String TAB_FOUR = "社区-历史话题";
        public static final String TAB_FIVE = "社区-消息";
        public static final String TAB_SIX = "社区-群聊";
    }

    public static final String WECHAT = "wx";
    public static final String QQ = "qq";
    public static final String WEIBO = "wb";
    public static final String HUAWEI = "hw";



}
