/*
 * Serializable video record with publisher, column and album data, several image and media URLs,
 * counters, and states for the current viewer; it also carries share data through ShareInfo and a
 * vote count.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.ShareInfo;

import java.io.Serializable;

public class VideoInfo implements Serializable {

	private static final long serialVersionUID = -4162543477342064003L;
	public String videoid;
	
	public long videoduration;//视频时长
	
	public String title;
	
	public String photos;
	
	public String voicetitle;
	
	public String voiceurl;
	
	public String intime;
	
	public String publisher;
	
	public String publisherid;
	
	public String publisherphotourl;
	
	public String columnid;
	
	public String columnname;
	
	public String columnimg;
	
	public int playnum;
	
	public int praisenum;
	
	/**
	 * iscollection, isVote and isattention are String codes while ispraise is an int, so each flag
	 * check has to use the matching type.
	 */
	public String iscollection;

	public String videourl;
	
	public String isVote;//是否已投票   "0"未投票  "1"已投票
	
	public String isrecommend;
	
	public String profile;
	public int ispraise;
	
	public String albumid;
	
	public String isattention;
	
	public String styletitle;
	
	public String audioname;
	
	public int audioid;
	
	public int articleid;
	
	public String photob;
	
	public String photoc;
	
	public String photov;
	
	public String photoc2;
	
	public String tags;
	public int datatype;
	
	//投票使用数据
    public int voteNum;
    
    public ShareInfo shareinfo;
}
