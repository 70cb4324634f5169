package cn.com.dorbedor.model;

/**
 * 课程专栏表
 * 
 */
public class VideoColumnInfo {
	
	public String id;//专栏ID
	public String  tagid;	//标签ID
	public String  name;//专栏名称
	public String  profile;	//专栏描述
	public String  profile_short;//简短介绍
	public String  logo;	//LOGO图片的URL
	public String  cover;	//封面的URL
	/**
	 * rank and isdel are Strings, so compare them as text, not numbers.
	 */
	public String  rank;	//排名
	public String  intime;	//创建时间
	public String  isdel;	//是否已被删除 0表示未被删除 ，1表示已被删除
	
}
