/*
 * Serializable record of one certification-page post: text, author, audio key and duration, praise
 * and comment counts, image keys, and boolean flags such as praised and colled, all held in public
 * mutable fields with the default constructor.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 认证页动态 baseinfo表结构
 * 
 */
public class Identifyword implements Serializable {

	private static final long serialVersionUID = -6672353591570370505L;

	/* 评论内容 */
	public String content;
	/* 用户姓名 */
	public String username;
	/* id */
	public String userid;
	/* 识乐ID */
	public String videoid;
	/* 头像 */
	public String photourl;
	/* 音频 */
	public String osskey;
	/* 音频时长 */
	public int voiceduration;
	/* 发布时间 */
	public String intime;
	/* 按赞次数 */
	public int praisenum;
	/** 识乐ID */
	public String identifyid;
	/** 1: 文字, 2: 图文 */
	public int identifytype;
	public int usertype;
	public int commentnum;
	/** 用户头像 */
	public String photoosskey;
	/** 图片 */
	public String photob;
	/** 图片 */
	public String photos;

	/** 是否赞过 */
	public boolean praised;
	/** 是否关注 */
	public boolean colled;
	/** 是否达人 */
	public boolean atteed;
	/** 是否被关注 */
	public boolean follower;

	/**
	 * Builds a bracketed name=value summary of selected fields for logging; null strings print as
	 * the word null.
	 */
	@Override
	public String toString() {
		return "Identifyword [content=" + content + ", username=" + username
				+ ", userid=" + userid + ", videoid=" + videoid + ", photourl="
				+ photourl + ", osskey=" + osskey + ", identifyid="
				+ identifyid + ", intime=" + intime + ", praisenum="
				+ praisenum + ", identifytype=" + identifytype + ", usertype="
				+ usertype + ", commentnum=" + commentnum + ", photoosskey="
				+ photoosskey + ", praised=" + praised + ", colled=" + colled
				+ ", atteed=" + atteed + "]";
	}
	
	/**
	 * An ordinary instance field despite sitting after toString; toString does not print it.
	 */
	public String title;


}
