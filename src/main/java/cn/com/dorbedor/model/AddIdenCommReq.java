/*
 * Serializable request for posting a song-identification comment on a video. It is built either
 * field by field after the empty constructor or mostly at once through the ten-argument
 * constructor.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 添加用户识曲评论请求
 */
public class AddIdenCommReq implements Serializable {

	private static final long serialVersionUID = -8473312090823316947L;

	public String videoid;
	public String userid;
	/**
	 * 评论内容
	 */
	public String content;
	public String atusers;

	public String pid;
	public String osskey;
	public String replyid;
	public int voiceduration;
	public int identifytype;
	public int usertype;
	
	public String pcommentid;
	
	public String type;

	/**
	 * Leaves strings null and ints zero; pcommentid and type can only be assigned after
	 * construction, because neither constructor takes them.
	 */
	public AddIdenCommReq() {
	}

	/**
	 * 添加用户识曲评论请求
	 */
	public AddIdenCommReq(String videoid, String userid, String content,
			String atusers, String pid, String osskey, String replyid,
			int voiceduration, int identifytype, int usertype) {
		super();
		this.videoid = videoid;
		this.userid = userid;
		this.content = content;
		this.atusers = atusers;
		this.pid = pid;
		this.osskey = osskey;
		this.replyid = replyid;
		this.voiceduration = voiceduration;
		this.identifytype = identifytype;
		this.usertype = usertype;
	}

}
