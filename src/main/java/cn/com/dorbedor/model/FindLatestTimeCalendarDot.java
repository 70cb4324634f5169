package cn.com.dorbedor.model;

import java.util.List;

/**
 *@describe - 获取日历日子的切点事件
 */
public class FindLatestTimeCalendarDot {

	/**
	 * @describe 日历数据类型
	 */
	public int dataType;
	
	/**
	 * @describe 选中的日历时间
	 */
	public String calendate;
	
	/**
	 * @describe 前页日历时间单位
	 */
	public List<CalendarDot> calendars;
	
	/**
	 * @describe 往前时间翻页日历时间用
	 */
	public PreviousCalendatesPageDot previousCalendatesPage;
	
}
