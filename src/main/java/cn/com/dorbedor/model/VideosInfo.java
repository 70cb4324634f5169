/*
 * Serializable video entry with comment data attached: a comment id and its text beside the
 * video's comment and praise counts.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class VideosInfo implements Serializable{

	private static final long serialVersionUID = -2310283401212310676L;
	
	public String videoid;
	public int commentnum;//评论数
	public String commentid;
	public String title;
	public String intime;
	public String type;//等级不懂是什么视频
	public String photoi;//头像
	public String content;//评论内容
	public int praisenum;//点赞数

}
