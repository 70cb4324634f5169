/*
 * Request pairing a userid with a numtype, both set by the constructor.
 */
package cn.com.dorbedor.model;

/**
 * 致消息已读
 */
public class ResetMsgReq {

	public ResetMsgReq(String userid,int numtype) {
		this.userid = userid;
		this.numtype = numtype;
	}
	
	public String userid;
	
	public int numtype;
}
