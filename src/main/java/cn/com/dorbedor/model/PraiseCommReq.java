/*
 * Request to praise or unpraise a comment on behalf of a user.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 认证页面，对评论点赞
 */
public class PraiseCommReq implements Serializable {

	private static final long serialVersionUID = 424635112508258176L;

	public String userid;
	public String type;
	public String commentid;
	/** true：赞， false：取消赞 */
	public boolean praise;

	/**
	 * Leaves type null; callers needing it must assign the public field after construction.
	 */
	public PraiseCommReq(String userid, String commentid, boolean praise) {
		this.userid = userid;
		this.commentid = commentid;
		this.praise = praise;
	}

}
