/*
 * Serializable search-suggestion entry for an article: title, cover image, author, read and praise
 * counts and publish time, set in one step and read through public fields.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 搜索联想实体类
 * 
 */
public class Result implements Serializable {

	private static final long serialVersionUID = -4525835778165814048L;

	/**
	 * 文章标题
	 */
	public String title;

	/**
	 * 达人姓名
	 */
	public String username;

	/**
	 * 文章封面图
	 */
	public String articleimg;

	
	/**
	 * 专栏id
	 */
	
	public int articleid;
	/**
	 * 阅读数
	 */
	public int readcount;
	/**
	 * 点赞数
	 */
	public int praisecount;
	/**
	 * 作者id
	 */
	public String uid;
	/**
	 * 作者头像
	 */
	public String authorimg;
	/**
	 * 发布时间
	 */
	public String intime;


	/**
	 * Prints all nine fields as name=value inside brackets.
	 */
	@Override
	public String toString() {
		return "Result [title=" + title + ", username=" + username
				+ ", articleimg=" + articleimg + ", articleid=" + articleid
				+ ", readcount=" + readcount + ", praisecount=" + praisecount
				+ ", uid=" + uid + ", authorimg=" + authorimg + ", intime="
				+ intime + "]";
	}



	/**
	 * The only constructor, so each Result needs all nine values; articleid, readcount and
	 * praisecount are ints and cannot be absent, only 0.
	 */
	public Result(String title, String username, String articleimg,
			int articleid, int readcount, int praisecount, String uid,
			String authorimg, String intime) {
		super();
		this.title = title;
		this.username = username;
		this.articleimg = articleimg;
		this.articleid = articleid;
		this.readcount = readcount;
		this.praisecount = praisecount;
		this.uid = uid;
		this.authorimg = authorimg;
		this.intime = intime;
	}
}
