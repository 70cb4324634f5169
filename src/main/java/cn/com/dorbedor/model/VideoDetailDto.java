/*
 * Serializable video detail with media urls, counters, flags and related article and audio ids.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 专辑下面的班级视频列表
 * 
 */
public class VideoDetailDto implements Serializable{

	private static final long serialVersionUID = -7942875442779039944L;
	public int attentionnum;//关注数量
	public int level;
	public String tags;
	//分享数量
	public String sharenum;
	public String voiceurl;
	public String profile;
	/**
	 * tryduration is an int that defaults to 0, while isTry below is boxed and may be null.
	 */
	public int tryduration;
	public int articleid;
	public String videourl;
	public String photos;
	public String videoid;
	
	public String bcaid;
	public int ispraise; //点赞 1：是 0：否
	public int iscollection; // 收藏 1 0
	public String intime;
	public Integer isTry;
	public String photob;
	public String title;
	public int playnum;
	public String twtitle;
	public String twid;
	public int isattention;
	public int videoduration;
	public String twsummary;
	//视频发布者名字
	public String publisher;
	
	/**
	 * 评论数量 前台用
	 */
	public String commentnum;
	
	public int audioid;
	
	public int catalog;
	
	public String audioname;
	
	public int isrecommend;
	
	public int praisenum;
	
	public int collectionnum;


	
	public String articlename;//文章标题（用来判断该视频是独播还是会员视频）


	/**
	 * Lists only a subset of the fields; for example tryduration, audioid, articleid, commentnum
	 * and catalog are left out, so the string is not a full dump.
	 */
	@Override
	public String toString() {
		return "VideoDetail [isrecommend=" + isrecommend + ", publisher="
				+ publisher + ", photos=" + photos + ", photob=" + photob
				+ ", voiceurl=" + voiceurl + ", profile=" + profile
				+ ", videourl=" + videourl + ", isattention=" + isattention
				+ ", iscollection=" + iscollection + ", tags=" + tags
				+ ", praisenum=" + praisenum + ", collectionnum="
				+ collectionnum + ", attentionnum=" + attentionnum + ", title="
				+ title + ", videoid=" + videoid + ", playnum=" + playnum
				+ ", intime=" + intime + ", ispraise=" + ispraise + "]";
	}
	
}
