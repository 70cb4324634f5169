/*
 * Serializable share payload with title, icon, text, url and free-count value.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    public String title;//分享标题
    public String imageUrl;//分享图标
    public String content;//分享内容
    public String url;//分享url
    public String shareMaxFreeCount;//单节课分享获得媒币
}
