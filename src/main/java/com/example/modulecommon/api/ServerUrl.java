/*
 * Optionally redirects backend URLs: rewrite swaps a URL's scheme-and-authority prefix for the
 * kanjian.server system property and keeps the rest.
 */
package com.example.modulecommon.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务器设置：系统属性 kanjian.server（如 http://127.0.0.1:41234）。
 * 设置时，每个后台地址的协议、主机和端口换成它，路径和参数不变；未设置时地址不变。
 */
public final class ServerUrl {

    public static final String PROPERTY = "kanjian.server";

    private static final Pattern ORIGIN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*");

    private ServerUrl() {
    }

    public static String rewrite(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        Matcher m = ORIGIN.matcher(url);
        if (!m.find()) {
            return url;
        }
        // Trimming one trailing slash keeps "srv/" plus "/path" from becoming "srv//path".
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(m.end());
    }
}
