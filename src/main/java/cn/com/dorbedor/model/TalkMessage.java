/*
 * One chat message: its text, an int message type, an int isme flag, a photo string and a time
 * string.
 */
package cn.com.dorbedor.model;

public class TalkMessage {
	public String content;
	public int msgtype;
	public int isme;
	public String photo;	
	public String time;

	public TalkMessage() {

	}

	public TalkMessage( String content, int msgtype, int isme, String photo,
			String time) {
		this.content = content;
		this.msgtype = msgtype;
		this.isme = isme;
		this.photo = photo;
		this.time = time;
	}
}
