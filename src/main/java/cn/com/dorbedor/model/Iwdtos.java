/*
 * Mutable serializable record of one expert post as listed in a page: text, author, audio key and
 * length, counts, image keys and boolean flags such as praised and atteed. It is filled either
 * field by field after the empty constructor or partly through the nine-argument one, then read
 * directly through public fields.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 达人动态实体类
 * 
 */
public class Iwdtos implements Serializable {

	private static final long serialVersionUID = 5753317197869640308L;

	public String content;
	public String username;
	public String userid;
	public String videoid;
	public String photourl;
	public String osskey;
	public int voiceduration;
	public String intime;
	/**
	 * 赞次数
	 */
	public int praisenum;
	public String identifyid;
	public int identifytype;
	public int usertype;
	public int commentnum;
	/**
	 * 头像 大
	 */
	public String photoosskey;
	
	/**
	 * 是否收藏
	 */
	public boolean colled;
	/**
	 * 是否关注
	 */
	public boolean atteed;
	/**
	 * 是否赞过
	 */
	public boolean praised;
	/**
	 * 关注的人的头像
	 */
	public String photob;
	/**
	 * 关注的人的头像
	 */
	public String photos;
	/**
	 * Neither constructor sets it, so it starts false and changes only by direct assignment.
	 */
	public boolean isPlaying;
	
	public String photoi;
	
	public String title;
	
	/**
	 * Leaves every field at its Java default: null strings, zero counts, false flags.
	 */
	public Iwdtos() {
		super();
	}

	/**
	 * Sets only the nine identity and text fields; praisenum, commentnum and voiceduration stay 0
	 * and osskey stays null until assigned.
	 */
	public Iwdtos(String content, String username, String userid,String videoid,
			String photourl,String intime, String identifyid, int identifytype,
			int usertype) {
		super();
		this.content = content;
		this.username = username;
		this.userid = userid;
		this.videoid = videoid;
		this.photourl = photourl;
		this.intime = intime;
		this.identifyid = identifyid;
		this.identifytype = identifytype;
		this.usertype = usertype;
		
	}

	/**
	 * Prints every instance field as name=value in one bracketed line.
	 */
	@Override
	public String toString() {
		return "Iwdtos [content=" + content + ", username=" + username
				+ ", userid=" + userid + ", videoid=" + videoid + ", photourl="
				+ photourl + ", osskey=" + osskey + ", voiceduration="
				+ voiceduration + ", intime=" + intime + ", praisenum="
				+ praisenum + ", identifyid=" + identifyid + ", identifytype="
				+ identifytype + ", usertype=" + usertype + ", commentnum="
				+ commentnum + ", photoosskey=" + photoosskey + ", colled="
				+ colled + ", atteed=" + atteed + ", praised=" + praised
				+ ", photob=" + photob + ", photos=" + photos + ", photoi="
				+ photoi + ", title=" + title + ", isPlaying=" + isPlaying
				+ "]";
	}	
}
