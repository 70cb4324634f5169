package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * Flag fields such as iscollection, isattention and ispraise are ints, so they stay 0 until set.
 */
public class VideoRelateDtos implements Serializable{

	private static final long serialVersionUID = -556444617403813696L;

	public String videoid; //视频ID
	public int catalog;   //视频分类
	public int iscollection; //是否收藏
	
	public String photos; //视频缩略图
	public String photob;  //视频大图
	public int praisenum; //赞的数量
	public int playnum;   //播放数量
	public int collectionnum; //收藏数量
	public String title;  //视频题目
	public String tags; //视频标签
	public String videourl;//视频地址
	public String voiceurl;//音频地址
	public String intime;  //入库时间
	public String publisher;//发布人
	public String profile;//视频简介
	public int level;     //视频等级
	public int attentionnum;//累计关注数
	public int isattention; //是否已关注
	public int isrecommend; //是否推荐
	public int ispraise; //是否已赞
}
