package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 识乐动态实体类
 *
 */
public class IdentifyWordDtos implements Serializable {

	/**
	 * Has only the default constructor, so every field starts at null, zero or false until set one
	 * by one.
	 */
	private static final long serialVersionUID = -8600372000226105264L;

	/** 识乐内容 */
	public String content;
	/** 用户名称 */
	public String username;
	/** 用户ID */
	public String userid;
	/** 识乐ID */
	public String videoid;
	/** 用户头像 */
	public String photourl;
	/** 音频key */
	public String osskey;
	/** 音频时长 */
	public int voiceduration;
	/** 发布时间 */
	public String intime;
	/** 赞次数 */
	public int praisenum;
	/** 识乐ID */
	public String identifyid;
	/** 识乐类型 ：1：纯文字，2：图文 */
	public int identifytype;
	/** 用户类型 ：0：普通用户，1：达人用户 */
	public int usertype;
	/** 评论次数 */
	public int commentnum;
	/** 大的头像key */
	public String photoosskey;
	/** 识乐名称 */
	public String title;
	/**
	 * 是否已经赞过这条动态
	 */
	public boolean praised;
}
