/*
 * Response to praising a comment, adding no fields beyond BaseRes.
 */
package cn.com.dorbedor.model;

/**
 * 认证页面，对评论点赞
 */
public class PraiseCommRes extends BaseRes {

	private static final long serialVersionUID = 7578721122127831545L;

}
