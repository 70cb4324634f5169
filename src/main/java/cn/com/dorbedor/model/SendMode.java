/*
 * Serializable content block with a numeric type and text, plus an image address whose width and
 * height are kept as strings.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 讲师发消息model
 */
public class SendMode implements Serializable {

	/**
	 * 值为“0”：文字， 值为“1”：图片 
	 */
	public int type;
	public String words;//内容
	/**
	 * type值为0，photo(地址)、photow（0）、photoh（0）都为0；
	 * type值为1，photow（图片宽度）、photoh（图片高度）为图片宽和高，photo（地址）为图片地址
	 */
	public String photo;
	public String photow;
	public String photoh;

	
}
