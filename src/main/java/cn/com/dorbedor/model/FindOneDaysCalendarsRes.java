/*
 * Response bean holding a list of CalendarDot entries under calendars.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class FindOneDaysCalendarsRes extends BaseBean {


    public List<CalendarDot> calendars;
}
