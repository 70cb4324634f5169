package cn.com.dorbedor.util;

public class Constants {

	/** 分享页（网页）地址 */
	public static final String SHARE_WEB_URL = "https://www.wokanjian.com.cn/share.html";

	/** 内容的分享网页：id 为内容 id，type 为内容类型（1 鉴言） */
	public static String shareWebUrl(String id, int type) {
		return SHARE_WEB_URL + "?id=" + id + "&type=" + type;
	}
}
