/*
 * Holds static directory paths under the external storage root, and builds the article detail page
 * address, which is passed through ServerUrl.rewrite.
 */
package cn.com.dorbedor.util;

import android.os.Environment;

import com.example.modulecommon.api.ServerUrl;

/**
 * 本地存储目录与网页地址
 */
public class ApiUrls {

    /** 应用在外部存储上的目录（下载、崩溃日志） */
    public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kanjian/";
    /** 图片目录 */
    public static final String picDir = appDir + "pic/";

    /** 文章详情网页，带上用户与版本 */
    public static String articleUrlWithUser(int articleId, String userId, String version) {
        // The id, user and version are concatenated without URL encoding, so each value is
        // inserted exactly as given.
        return ServerUrl.rewrite("https://api.videoapp.example/articles/articleDetail.do?articleid=" + articleId
                + "&userid=" + userId + "&version=" + version);
    }
}
