/*
 * Carries the relation id and sender id that pick out the message to delete.
 */
package cn.com.dorbedor.model;

/**
 * 删除消息请求类
 */
public class DelMsgReq {
	
	public DelMsgReq(String relationid, String senderid) {
		super();
		this.relationid = relationid;
		this.senderid = senderid;
	}

	public String relationid;
	
	public String senderid;

}
