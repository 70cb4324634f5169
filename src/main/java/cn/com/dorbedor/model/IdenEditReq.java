/*
 * Request carrying what is needed to publish an entry: who posts, which item, the plain-text or
 * image-and-text content, mentioned users and optional audio details.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 发布 评论
 */
public class IdenEditReq implements Serializable {

	private static final long serialVersionUID = -6315341336890110223L;
	/** 用户ID */
	public String userid;
	/** 自己标记 */
	public int usertype;
	/** 识乐ID */
	public String identifyid;
	/** 识乐发布的内容 */
	public String content;
	/** 识乐发布的类型,1为纯文字,2为图文 */
	public int identifytype;
	/** @的用户 */
	public String atusers;
	/** 音频时长 */
	public int voiceduration;
	/** 音频的key */
	public String osskey;
	/** 识乐的标题 */
	public String title;

	/**
	 * Copies each argument into the same-named public field with no checks, so null strings and
	 * zero durations pass through unchanged.
	 */
	public IdenEditReq(String userid, int usertype, String identifyid,
			String content, int identifytype, String atusers,
			int voiceduration, String osskey, String title) {
		this.userid = userid;
		this.usertype = usertype;
		this.identifyid = identifyid;
		this.content = content;
		this.identifytype = identifytype;
		this.atusers = atusers;
		this.voiceduration = voiceduration;
		this.osskey = osskey;
		this.title = title;
	}

}
