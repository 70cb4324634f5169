/*
 * Plain holder for one video's details, mostly strings plus an int isrecommend flag.
 */
package cn.com.dorbedor.model;

public class VideoInfos {

	public String videoid;
	public String title;
	public String publishTime;
	public String photos;
	public String photob;
	public String videourl;
	public String voiceurl;
	
	public String level;
	public String profile;
	public String tags;
	public String publisher;
	public int isrecommend;
	
	/**
	 * Sets only level, title and videoid; every other field stays null or 0 until assigned
	 * directly.
	 */
	public VideoInfos(String level, String title,
			String videoid) {
		super();
		this.level = level;
		this.title = title;
		this.videoid = videoid;
	}
	
	
}
