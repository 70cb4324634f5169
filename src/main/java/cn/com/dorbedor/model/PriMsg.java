/*
 * Holds one private message entry: content, sender name, time, relation id, storage key, photo,
 * message type, target user and unread count.
 */
package cn.com.dorbedor.model;

/**
 * 私信
 */
public class PriMsg {
	
	public String content;
	public String username;
	public String intime;
	public String relationid;
	public String osskey;
	public String photourl;
	public int imsgtype;
	public String targetuid;
	public int unreadnum;
	
	/**
	 * Lists all nine fields; a new field is left out of the output unless it is added here by
	 * hand.
	 */
	@Override
	public String toString() {
		return "PriMsg [content=" + content + ", username=" + username
				+ ", intime=" + intime + ", relationid=" + relationid
				+ ", osskey=" + osskey + ", photourl=" + photourl
				+ ", imsgtype=" + imsgtype + ", targetuid=" + targetuid
				+ ", unreadnum=" + unreadnum + "]";
	}
	
	
	
}
