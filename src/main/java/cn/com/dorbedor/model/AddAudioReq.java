/*
 * Request body pairing a user id with a video id, both set by its only constructor.
 */
package cn.com.dorbedor.model;

public class AddAudioReq {
	private String userid;
	private String videoid;

	public AddAudioReq(String userid, String videoid) {
		super();
		this.userid = userid;
		this.videoid = videoid;
	}
	
	

}
