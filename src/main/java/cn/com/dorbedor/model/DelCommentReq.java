/*
 * Request to delete a batch of comments for one user; each entry names comment, type and video.
 */
package cn.com.dorbedor.model;

import java.util.ArrayList;

public class DelCommentReq {
	public String userid;
	public ArrayList<DeleteCommentItem> comments;
	public DelCommentReq(String userid, ArrayList<DeleteCommentItem> comments) {
		super();
		this.userid = userid;
		this.comments = comments;
	}
	
}
