/*
 * Serializable message request whose constructor fills sender, receiver and content; the fixed
 * serialVersionUID keeps serialized forms compatible across builds.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class AddMsgReq implements Serializable{

	private static final long serialVersionUID = -5614168847181324597L;
	
	public AddMsgReq(String senderid,String receiverid,String content){
		this.senderid=senderid;
		this.receiverid=receiverid;
		this.content=content;
	}

	public String senderid;
	public String receiverid;
	public String content;
	
}
