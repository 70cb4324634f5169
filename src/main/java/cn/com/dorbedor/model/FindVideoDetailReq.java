/*
 * Serializable video-detail request holding the user id and video id.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * Description :视频详情请求
 */
public class FindVideoDetailReq implements Serializable {

	private static final long serialVersionUID = -5021811293936203625L;
	public String userid;
	public String videoid;

	/**
	 * Both ids are stored exactly as passed, with no null checks.
	 */
	public FindVideoDetailReq(String userid, String videoid) {
		this.userid = userid;
		this.videoid = videoid;
	}
}
