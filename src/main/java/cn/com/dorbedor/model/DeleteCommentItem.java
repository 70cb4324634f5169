/*
 * One comment to delete, with its comment type and the id of the video it belongs to.
 */
package cn.com.dorbedor.model;

public class DeleteCommentItem{
	public String commentid;
	public String type;//评论类型（THEME-TV主题，AUDIO-音频）
	public String videoid;
	public DeleteCommentItem(String commentid, String type, String videoid) {
		super();
		this.commentid = commentid;
		this.type = type;
		this.videoid = videoid;
	}
	
	

}
