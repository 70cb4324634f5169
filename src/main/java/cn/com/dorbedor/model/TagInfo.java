package cn.com.dorbedor.model;

/**
 * 标签
 */
public class TagInfo {
		/**
		 * 名字
		 */
		public String name;
		/**
		 * 海报
		 */
		public String photob;
		/**
		 * 封面（分享图标）
		 */
		public String photos;
		/**
		 * 简介
		 */
		public String profile;
		/**
		 * 简介地址（暂时未用到）
		 */
		public String profileurl;
		/**
		 * id
		 */
		public String id;
		
}
