/*
 * System message entry with content, time, title, id, read flag, system flag and message type.
 */
package cn.com.dorbedor.model;

/**
 * 系统消息
 */
public class SysMsgs {

	public String content;
	public String intime;
	public String title;
	public int msgid;
	/**
	 * 0未已读 1未读 服务器返回时自动赋值
	 */
	public int isreaded;
	/**
	 * true 是系统消息 false则是3rd品牌下面没有msgid
	 */
	public boolean isSystem;
	public int imsgtype;
	/**
	 * Includes all seven fields, with imsgtype printed before msgid.
	 */
	@Override
	public String toString() {
		return "SysMsgs [content=" + content + ", intime=" + intime
				+ ", title=" + title + ", imsgtype=" + imsgtype + ", msgid="
				+ msgid + ", isSystem=" + isSystem + ", isreaded=" + isreaded
				+ "]";
	}
	
	
	
}
