/*
 * Turns a tab label into a reporting page name: null, empty and 推荐 share a fixed name, and any
 * other label is embedded in the name.
 */
package com.example.modulecommon.constants;

import android.text.TextUtils;

/**
 * 首页 / 见闻的标签名 → 数据上报用的页面名
 */
public class PageMapping {
    private static final String RECOMMEND = "推荐";

    /** 首页标签页 */
    public static String labelToIndexPage(String label) {
        if (TextUtils.isEmpty(label) || RECOMMEND.equals(label)) {
            return "index_recommend_page";
        }
        // For example, label "news" gives "index_news_page"; the label is inserted unchanged,
        // spaces included.
        return "index_" + label + "_page";
    }

    /** 见闻标签页 */
    public static String labelToJwPage(String label) {
        if (TextUtils.isEmpty(label) || RECOMMEND.equals(label)) {
            return "index_jianwen_page";
        }
        return "index_jianwen_" + label + "_page";
    }
}
