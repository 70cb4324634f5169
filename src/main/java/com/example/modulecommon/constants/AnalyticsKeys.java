/*
 * Groups the string constants used for analytics tracking into three nested holder classes: page
 * identifiers, click event names and action types. The code only declares them; callers read the
 * static finals directly, so changing a value changes what gets recorded.
 */
package com.example.modulecommon.constants;

/**
 * 数据埋点相关常量
 */
public class AnalyticsKeys {
    
    /**
     * 页面名称常量
     */
    public static class PageNames {
        /**
         * Each page constant holds a screen class name as a plain string, and that string is the
         * value reported for the page.
         */
        public static final String INDEX_FRAGMENT = "IndexFragment";
        public static final String COMMUNITY_FRAGMENT = "CommunityFragment";
        /**
         * The recorded value is the string on the right, which differs from the constant's name,
         * so search for that string when matching tracked data.
         */
        public static final String KAN_JIAN_V_FRAGMENT = "DorbeDorVFragment";
        public static final String JIAN_WEN_FRAGMENT = "JianWenFragment";
        public static final String MY_FRAGMENT = "MyFragment";
        public static final String PERSON_INFO_ACTIVITY = "PersonInfoActivity";
        public static final String PLAY_RECORD2_ACTIVITY = "PlayRecord2Activity";
        public static final String MESSAGE_LIST_ACTIVITY = "MessageListActivity";
        public static final String ALBUM_DETAIL_ACTIVITY = "AlbumDetailActivity";
        public static final String ALBUM_ACTIVITY = "AlbumActivity";
        public static final String DAILY_STUDY_ACTIVITY = "DailyStudyActivity";
        public static final String FEEDBACK_ACTIVITY = "FeedbackActivity";

        /**
         * The new and old video detail screens have separate values, so their page data stays
         * apart.
         */
        public static final String VIDEO_DETAIL_NEW_ACTIVITY = "VideoDetailNewActivity";

        public static final String VIDEO_DETAIL_OLD_ACTIVITY = "VideoDetailOldActivity";
    }
    
    /**
     * 事件类型常量
     */
    public static class ClickEvents {
        /**
         * The click event names are lowercase snake_case identifiers, unlike the class-name style
         * of the page values.
         */
        public static final String DANMU_CLICK = "danmu_click";
        public static final String QUICK_COMMENT_CLICK = "quick_comment_click";
        public static final String CHECK_ALL_CLICK = "check_all_click";
        public static final String SEARCH_CLICK = "search_click";
    }
    
    /**
     * 行为类型常量
     */
    public static class ActionTypes {
        /**
         * The action types describe the kind of interaction, such as a tap, a page appearing or a
         * long press, and are separate from the specific click event names above.
         */
        public static final String CLICK = "click";
        public static final String PAGE_SHOW = "page_show";
        public static final String LONG_CLICK = "long_click";
    }
}
