/*
 * Serializable comment request with public fields and no constructor, so it is filled field by
 * field. serialVersionUID is fixed at 1.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 添加视频/音频/文章评论请求
 */
public class AddCommentReq implements Serializable {

	private static final long serialVersionUID = 1L;

	public String videoid;
	public String userid;
	/**
	 * 评论内容
	 */
	public String content;
	/**
	 * 被回复的评论id，"0"为直接评论
	 */
	public String pid;
	/**
	 * video / audio / article
	 */
	public String type;

}
