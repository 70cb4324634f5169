/*
 * Data for one calendar event: title, location, a repeat rule with its weekday when weekly, the
 * event id, and start and end as long values. The all-day flag and the reminder offset are held as
 * text.
 */
package com.example.modulecommon.entity;

public class CalendarEntity {
    /**
     * 标题
     */
    public String title;

    /**
     * 地址/描述
     */
    public String location;
    /**
     * 日历事件的重复方式
     */

    public String repeat;

    /**
     * 如果‘repeat’是‘每周’
     */
    public String repeatDay;

    /**
     * 日历事件id
     */
    public String eventIdentifier;

    /**
     * 事件开始日期
     */
    public long startDate;

    /**
     * 事件结束日期
     */
    public long endDate;

    /**
     * 是否为全天事件
     */
    public String allDay;

    /**
     * 提醒偏移
     */
    public String remindOfset;

}
