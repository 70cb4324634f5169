/*
 * Serializable video search result with id, cover photo, title, time, play count and praise count.
 * These values are exposed both as public fields and through getters and setters.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class SearchVideos implements Serializable {

	private static final long serialVersionUID = -1480937899531493727L;
	
	public String videoid;
	public String photov;
	public String title;
	public String intime;
	public int playnum;
	public int praisenum;
	/**
	 * Sets every field except intime. intime also has no accessor, so it stays null unless it is
	 * assigned through the public field.
	 */
	public SearchVideos(String videoid, String photov, String title,
			int playnum, int praisenum) {
		super();
		this.videoid = videoid;
		this.photov = photov;
		this.title = title;
		this.playnum = playnum;
		this.praisenum = praisenum;
	}
	public String getPhotov() {
		return photov;
	}
	public int getPlaynum() {
		return playnum;
	}
	public int getPraisenum() {
		return praisenum;
	}
	public String getTitle() {
		return title;
	}
	public String getVideoid() {
		return videoid;
	}
	public void setPhotov(String photov) {
		this.photov = photov;
	}
	public void setPlaynum(int playnum) {
		this.playnum = playnum;
	}
	public void setPraisenum(int praisenum) {
		this.praisenum = praisenum;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}
	
	
}
