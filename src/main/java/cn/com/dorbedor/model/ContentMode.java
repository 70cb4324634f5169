/*
 * One piece of content, either text or an image; image pieces also carry width, height and a
 * network link.
 */
package cn.com.dorbedor.model;

public class ContentMode {
	public static final int type_text = 0;
	public static final int type_img = 1;
	/**
	 * Defaults to text, so the no-argument constructor yields a text piece.
	 */
	public int type = type_text;
	
	public String content;
	public String photow;//图片宽度
	public String photoh;//图片高度
	public String neturl; //网路图片链接 没有为null
	
	public ContentMode(){}
	
	public ContentMode(int type, String content) {
		super();
		this.type = type;
		this.content = content;
	}
	
	
}
