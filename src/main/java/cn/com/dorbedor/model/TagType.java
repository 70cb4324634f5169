/*
 * Tag category with an id, a title, a delimited tag string and a display style.
 */
package cn.com.dorbedor.model;

/**
 * 标签大类-条目
 */
public class TagType {
	
	public String id;
	/**
	 * 大类名称
	 */
	public String title;
	/**
	 * 大类下面的标签（多个），标签之间用"|"分隔
	 */
	public String tags;
	public int showstyle;
	
}
