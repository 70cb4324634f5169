/*
 * Serializable request for an article's detail, naming the viewing user and the article.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * @describe - 看见图文详情 请求
 */
public class FindArticleDetailReq implements Serializable {

	private static final long serialVersionUID = -8362038437638442085L;
	
	public String userid;
	/**
	 * An int, unlike the string ids used by the other requests here.
	 */
	public int articleid;
	
	public FindArticleDetailReq(String userid, int articleid) {
		super();
		this.userid = userid;
		this.articleid = articleid;
	}

	
}
