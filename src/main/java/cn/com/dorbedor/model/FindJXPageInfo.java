/*
 * One entry in a JX page: title, resource id and type, praise and play counts, photo, summary and
 * timing fields.
 */
package cn.com.dorbedor.model;

public class FindJXPageInfo {
	
	public String title;
	public String resId;
	public Integer resType;
	public Integer praisenum;
	public Integer playnum;
	public String photo;
	public String summary;
	public Integer unpublish;
	public String intime;
	public String timer_out;
	public String timer_type;
}
