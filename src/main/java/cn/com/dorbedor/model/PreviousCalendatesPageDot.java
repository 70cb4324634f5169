/*
 * Serializable page of calendar date strings, with its page number, page size, total count and
 * total page count.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.List;

public class PreviousCalendatesPageDot implements Serializable{

	public int currentpagenum;//当前页码
	public List<String> result;//日历日期，格式为年月日，例如:2016年8月2日
	public int pagesize;//每页数量
	public int totalcount;//总数
	public int totalpagecount;//总页数
}
