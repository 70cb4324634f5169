/*
 * Response listing calendar entries, each with data type, selected date and dots.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

/**
 * @describe - 获取最新时间的日历日子
 */
public class FindLatestTimeCalendarsRes extends BaseBean {

	public List<FindLatestTimeCalendarDot> datas;
}
