package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * userIsVIP, isadmin and isdel are "1"/"0" strings, while ispraise is an int. pcomment can nest
 * another comment.
 */
public class TopicCommentInfo implements Serializable{
	//评论id
	public String id;
	public String username;
	public String intime;
	public String pusername;
	public String content;
	public String topicid;
	public String tag;
	//演讲ID
	public String subjectid;
	//文章id
	public String articleid;
	//用户是否是VIP 1:是 0:否
	public String userIsVIP;
	//用户的userid
	public String userid;
	//上级评论id
	public String pid;
	//用户头像
	public String userphoto;
	//被回复用户的id
	public String puserid;
	public String recommendtime;
	//是否是管理员 1：是 0：否
	public String isadmin;
	//点赞数量
	public int praisenum;
	//是否点过赞 1：是 0：否
	public int ispraise;
	public String videoid;
	//是否删除 1:删除 0:未删除
	public String isdel;
	public String tagUrl;
	public String audioid;


	public TopicCommentInfo pcomment;//被回复评论，嵌入评论

}
