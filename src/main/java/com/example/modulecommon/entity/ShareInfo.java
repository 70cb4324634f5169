/*
 * Serializable share payload of url, title, content, imageUrl and a count kept as a String.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    public String url;
    public String title;
    public String content;
    public String imageUrl;

    public String shareMaxFreeCount;   //分享专栏、专题最多免费领取次数
}
