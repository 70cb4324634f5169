/*
 * Serializable record of one video's detail, mixing video, audio, article, column, topic and
 * question fields, with toString printing only a chosen subset. Most counts are ints, but sharenum
 * and commentnum are Strings.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;
import java.util.List;

public class VideoDetailDto implements Serializable{
	public String tips;
	/**
	 * A fixed serialVersionUID makes Java serialization accept data written by other builds of
	 * this class, as long as the field changes stay compatible.
	 */
	private static final long serialVersionUID = -7942875442779039944L;

	public int collectionnum;

	public int attentionnum;

	public String sharenum;

	public String commentnum;

	public int isrecommend;

	//文章id
	public int articleid;
	//文章名称
	public String articlename;

	public int audioid;// 语音ID
	public String audioname;// 语音名称


	public String twsummary;
	public String twtitle;
	public String twid;

	public int tryduration;// 试看时长
	public int videoduration;// 视频时长
	public int iscollection;// 是否收藏
	public int ispraise;// 是否点赞

	public String videoid;

	public int isattention;//是否关注栏目


	public String publisher;// 作者

	public String intime;
	public String bcaid;
	public String photos;

	public String photob;

	public String voiceurl;// 音频URL

	public String videourl;

	public String tags;// 标签
	public String profile;// 视频简介

	public int praisenum;//点赞数

	public String title;// 视频标题

	public int catalog;

	public int playnum;// 播放量
	/**
	 * A boxed Integer, unlike the other flags, so it can be null; unboxing a null value into an
	 * int throws NullPointerException.
	 */
	public Integer isTry; //是否试看
	public boolean timeFree; //是否限时免费
	public int startCount;
	public boolean start;
	public String columnname; //栏目名称
	public String columnimg; //栏目图片
	public int level;

	public String columnid; //栏目id
	public TopicBean topic;//话题
	public List<QuestionBean.QuestionItem> question;//试题

	@Override
	public String toString() {
		// Leaves out tips, the article, audio, topic, question and column fields and others, so
		// the output is not a full dump of the object.
		return "VideoDetail [isrecommend=" + isrecommend + ", publisher="
				+ publisher + ", photos=" + photos + ", photob=" + photob
				+ ", voiceurl=" + voiceurl + ", profile=" + profile
				+ ", videourl=" + videourl + ", isattention=" + isattention
				+ ", iscollection=" + iscollection + ", tags=" + tags
				+ ", praisenum=" + praisenum + ", collectionnum="
				+ collectionnum + ", attentionnum=" + attentionnum
				+ ", title=" + title + ", videoid=" + videoid
				+ ", playnum=" + playnum + ", intime=" + intime
				+ ", ispraise=" + ispraise + "]";
	}

}
