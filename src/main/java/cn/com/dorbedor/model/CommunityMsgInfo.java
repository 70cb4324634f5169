/*
 * Serializable record of one community message, linking sender and receiver ids to a topic, a
 * comment and its parent comment, all held as strings.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class CommunityMsgInfo implements Serializable{
	
	public String id;
	public String commentid;
	public String pcommentid;
	public String content;
	public String intime;
	public String isreaded;
	public String isreceiverdel;
	public String receiverid;
	public String sender;
	public String senderid;
	public String topicid;
	
}
