/*
 * Single message with title, content, time, a numeric type and an id; toString prints all five
 * fields.
 */
package cn.com.dorbedor.model;

public class MsgDetail {

	public String content;
	public String intime;
	public String title;
	public int imsgtype;
	public int msgid;

	@Override
	public String toString() {
		return "MsgDetail [content=" + content + ", intime=" + intime
				+ ", title=" + title + ", imsgtype=" + imsgtype + ", msgid="
				+ msgid + "]";
	}

}
