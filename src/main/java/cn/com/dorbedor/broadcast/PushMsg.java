/*
 * Serializable data holder for one push message, carried between components as an Intent extra.
 * Body holds the display text; the receiver shows its title and text. Extra holds the routing:
 * contentType 0 opens the message center, and 1 opens the video detail for videoId. Each toString
 * nests the toString of its inner objects.
 */
package cn.com.dorbedor.broadcast;

import java.io.Serializable;

public class PushMsg implements Serializable{
	/**
	 * Fixed ids keep serialized forms compatible; changing one makes earlier serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -2955273836279730256L;
	/**
	 * 消息id
	 */
	public String msg_id;
	/**
	 * 消息类型
	 */
	public String display_type;
	public Integer random_min;
	/**
	 * 别名
	 */
	public String alias;
	/**
	 * 实际的内容
	 */
	public Body body;
	/**
	 * 附加字段
	 */
	public Extra extra;
	
	public static class Extra implements Serializable{
		private static final long serialVersionUID = -7604796183325203044L;
		public String appuserid;
		
		/**
		 * Needed when contentType is 1; without it a running app gets no notification for the
		 * push.
		 */
		public String videoId;
		/**
		 * 内容类型，0打开消息中心，1打开视频详情
		 */
		public int contentType;

		@Override
		public String toString() {
			return "Extra [appuserid=" + appuserid + ", videoId=" + videoId + ", contentType=" + contentType + "]";
		}
		
		
	}
	
	/**
	 * PushMsg中携带的消息体信息
	 */
	public static class Body implements Serializable{

		private static final long serialVersionUID = 6332830208822091635L;

		public String title;
		public String ticker;
		public String text;
		public String after_open;
		public String url;
		public String activity;
		public String custom;
		public String play_vibrate;
		public String play_sound;
		public String play_lights;

		@Override
		public String toString() {
			return "Body [title=" + title + ", ticker=" + ticker + ", text=" + text + ", after_open=" + after_open + ", url=" + url + ", activity=" + activity + ", custom=" + custom + ", play_vibrate="
					+ play_vibrate + ", play_sound=" + play_sound + ", play_lights=" + play_lights + "]";
		}
		
		
		
	}

	@Override
	public String toString() {
		// A null body or extra prints as "null" rather than failing.
		return "PushMsg [msg_id=" + msg_id + ", display_type=" + display_type + ", random_min=" + random_min + ", alias=" + alias + ", body=" + body + ", extra="+extra+"]";
	}

	
	
	
}
