/*
 * Serializable play record for one video, holding the play and praise counts as ints and the times
 * as strings.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class VideoPlayDtos implements Serializable {

	private static final long serialVersionUID = -2444120721218410955L;
	
	public int playnum;//播放量
	public String intime;
	public String photov;
	public String userplayid;
	public int praisenum;//点赞数
	public String videoid;
	public String processtime;
	public String title;

}
