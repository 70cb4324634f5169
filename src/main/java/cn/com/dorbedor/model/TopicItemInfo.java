/*
 * Topic list item with public fields for the post, its counts and its author. The watermark and
 * certification flags are ints, but the VIP and follow flags are strings, so each check must use
 * the matching type.
 */
package cn.com.dorbedor.model;

/**
 * 观点（话题帖）列表项
 */
public class TopicItemInfo {
	public String id;
	public String title;
	public String summary;// 摘要
	public String cover;// 封面图
	public int photonum;// 图片数
	public String intime;// 发布时间
	public int praisenum;
	public int commentnum;
	public int watermark;// 1 显示印章
	public String jumptype;// 8 网页
	public String jumpid;
	public String userid;
	public String username;
	public String userphoto;
	public String signature;
	public int iscetificate;// 1 认证用户
	public String userIsVIP;// "1" 会员
	public String isattention;// "1" 已关注
}
