/*
 * Play count request; the no-argument constructor leaves userid and videoid null for later
 * assignment.
 */
package cn.com.dorbedor.model;

public class AddPlayCountReq {

	public AddPlayCountReq() {
	}

	public AddPlayCountReq(String userid, String videoid) {
		this.userid = userid;
		this.videoid = videoid;
	}

	public String userid;

	public String videoid;

}
