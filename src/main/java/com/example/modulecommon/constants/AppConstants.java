/*
 * Holds app-wide constants and mutable public static fields that any class can read and overwrite.
 * Apart from screenWidth, every mutable field starts at its Java default of null, 0 or false.
 */
package com.example.modulecommon.constants;

import android.content.res.Resources;

/**
 * 全局运行状态：页面埋点名、缓存的配置与临时数据
 */
public class AppConstants {

    /** 引导页版本，变化时重新显示引导页 */
    public static final int pageSize = 1;
    /** 请求头 api_version */
    public static final String appVersion = "1";

    /**
     * Read once from system resources when the class loads, so it keeps the display width of that
     * moment and does not follow later rotation.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static long appStartTime;
    public static boolean isFirstLaunch;
    public static boolean isLoggedIn;
    public static long lastSyncTime;

    /** 当前页面、上一页面的埋点代码 */
    public static String currentPage;
    public static String prevPage;
    public static String documentHomeTab;
    public static String documentHomeFallback;
    public static String sessionName;

    public static String pushToken;
    public static String cachedAddress;
    public static String cachedRegion;
    public static String cachedDataJson;
    public static String shareConfigJson;
    public static String currentUrl;
    public static String shareVideoId;

    /** 视频热评的点赞状态，详情页返回列表时同步 */
    public static String topCommentId;
    public static String pinnedCommentId;
    public static String praisedCommentId;
    public static int selectedTab;
    public static int previousTab;
}
