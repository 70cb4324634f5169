/*
 * Writes reminder events into the system calendar provider through ContentResolver.
 * addCalendarEvent sets the provider URI strings in shared static fields. It then makes sure a
 * calendar exists, calling addCalendarAccount when the query returns none, inserts a
 * daily-repeating event into the first calendar, and adds a reminder row keyed by the new event
 * id. updateCalendarEvent and deleteCalendarEvent match events by title on
 * CalendarContract.Events.CONTENT_URI and request WRITE_CALENDAR first, casting the context to
 * Activity for that. logEventsDump reads whatever events URI the static field last held.
 */
package com.example.modulecommon.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日历提醒：仅添加到系统
 */
public class CalendarUtils
{
    /**
     * Shared static URI strings: addCalendarEvent overwrites all three on every call according to
     * the API level, and logEventsDump uses whichever events value was last set.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri    = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * 添加日历事件
     * @param context
     * @param alarmTime 开始时间 yyyy/MM/dd/HH/mm/ss 不能为空
     * @param endTime 结束时间 yyyy/MM/dd/HH/mm/ss 若无则与开始时间相同
     * @param title 标题
     * @param description 描述
     * @param eventTime 提前X分钟提醒
     * @param count 每天重复的次数
     * @param isAllDay 是否全天事件
     * @return
     */
    public static boolean addCalendarEvent( Context context, String alarmTime, String endTime,
                                            String title, String description, String eventTime, String count, boolean isAllDay)
    {
        /*********** 兼容高版本手机 ***********/
        int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
        // API level 8 and above use the com.android.calendar authority; older devices get the
        // legacy calendar authority.
        if (currentapiVersion >= 8)
        {
            calendarsUri = "content://com.android.calendar/calendars";
            eventsUri = "content://com.android.calendar/events";
            remindersUri = "content://com.android.calendar/reminders";

        }
        else
        {
            calendarsUri = "content://calendar/calendars";
            eventsUri = "content://calendar/events";
            remindersUri = "content://calendar/reminders";
        }

        // When no calendar exists, a local account calendar is inserted and the query repeated, so
        // the event has a calendar row to point at.
        Cursor calendarCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        if(calendarCursor.getCount() < 1)
        {
            addCalendarAccount( context, "user");
            // The empty cursor is closed before the variable is replaced by the re-query.
            calendarCursor.close();
            calendarCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        }

        String calId = "";
        // The count can still be zero if the account insert failed; calId then stays empty and the
        // event is inserted without a real calendar id.
        if(calendarCursor.getCount() > 0)
        {
            calendarCursor.moveToFirst();
            // Takes the _ID of whichever calendar row comes first, with no filter on account or
            // access level.
            calId = calendarCursor.getString(calendarCursor.getColumnIndex(CalendarContract.Calendars._ID));
        }

        ContentValues eventValues = new ContentValues();
        eventValues.put(Events.TITLE, title);
        eventValues.put(Events.DESCRIPTION, description != null ? description : "");
        eventValues.put(Events.CALENDAR_ID, calId);
        // An empty start time shows a Toast and returns false before any event or reminder row is
        // written.
        if(TextUtils.isEmpty(alarmTime))
        {
            Toast.makeText(context, "提醒开始时间不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // With no end time the event gets zero length, because DTEND equals DTSTART.
        if(TextUtils.isEmpty(endTime)){//无结束时间
            endTime = alarmTime;
        }

        Calendar calendar = Calendar.getInstance();
        // Expects six slash-separated numeric fields. Month is 1-based in the string but 0-based
        // in Calendar, so field "3" becomes month index 2. Fewer fields throw
        // ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException;
        // neither is caught.
        String[] aStartSplit = alarmTime.split("/");
        calendar.set(Calendar.YEAR, Integer.parseInt(aStartSplit[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(aStartSplit[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(aStartSplit[2]));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(aStartSplit[3]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(aStartSplit[4]));
        calendar.set(Calendar.SECOND, Integer.parseInt(aStartSplit[5]));
        // Epoch milliseconds in the device default time zone. MILLISECOND is never set, so the
        // current clock's milliseconds stay in the value.
        long start = calendar.getTime().getTime();
        // The same Calendar is reused; all six fields are overwritten, so only the milliseconds
        // carry over from the start time.
        String[] aEndSplit = endTime.split("/");
        calendar.set(Calendar.YEAR, Integer.parseInt(aEndSplit[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(aEndSplit[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(aEndSplit[2]));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(aEndSplit[3]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(aEndSplit[4]));
        calendar.set(Calendar.SECOND, Integer.parseInt(aEndSplit[5]));
        long end = calendar.getTime().getTime();

        eventValues.put(Events.DTSTART, start);
        eventValues.put(Events.DTEND, end);
        /** 所有日历事件，都存在DTEND:结束时间。 */
        eventValues.put("rrule", "FREQ=DAILY;COUNT=" + count);//设置重复几次取消
        eventValues.put(Events.ALL_DAY, isAllDay);
        // Marks the event as having alarms, matching the reminder row inserted below.
        eventValues.put(Events.HAS_ALARM, 1);

        // The zone name is fixed, while DTSTART and DTEND were computed in the device default
        // zone.
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        ContentResolver cr = context.getContentResolver();
        // The returned row URI ends in the new event id; null or a non-positive id means the
        // insert failed and nothing more is written.
        Uri newEvent = cr.insert(Uri.parse(eventsUri), eventValues);
        if (newEvent == null || ContentUris.parseId(newEvent) <= 0)
        {
            return false;
        }

        long id = ContentUris.parseId(newEvent);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, id);
        // Minutes before the start when the alert fires; empty gives 0, so the alert fires at the
        // start. Non-numeric text throws NumberFormatException here, outside the try.
        values.put(CalendarContract.Reminders.MINUTES, TextUtils.isEmpty(eventTime)?0:Integer.parseInt(eventTime));
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        try
        {
            // If this insert fails, the event row from above stays in the calendar while the
            // method returns false.
            Uri newReminder = cr.insert(Uri.parse(remindersUri), values);
            if((newReminder == null) || (ContentUris.parseId(newReminder) <= 0))
            {
                return false;
            }
        }
        catch (SQLException e)
        {
            Log.e("error_code", "sql异常，插入失败");
            return false;
        }
        return  true;
    }

    /**
     * Builds a partial update from the non-empty arguments only and applies it to every event
     * whose title equals title. Only year through minute are parsed here, so seconds and
     * milliseconds keep the current clock's values. Every path returns 0, whether or not rows
     * changed.
     */
    public static int updateCalendarEvent( Context context,final String alarmTime, final String endTime,final String title, final String description){
        ContentResolver cre = context.getContentResolver();
        // 参数2，要更新的内容，用ContentValues
        ContentValues values = new ContentValues();
        Calendar calendar = Calendar.getInstance();
        if(!TextUtils.isEmpty(alarmTime)){
            String[] aStartSplit = alarmTime.split("/");
            calendar.set(Calendar.YEAR, Integer.parseInt(aStartSplit[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(aStartSplit[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(aStartSplit[2]));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(aStartSplit[3]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(aStartSplit[4]));
            values.put(Events.DTSTART, calendar.getTime().getTime()); //开始时间
        }
        // Reuses the Calendar that may already hold the start fields; every parsed field is
        // overwritten.
        if(!TextUtils.isEmpty(endTime)){
            String[] aEndSplit = endTime.split("/");
            calendar.set(Calendar.YEAR, Integer.parseInt(aEndSplit[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(aEndSplit[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(aEndSplit[2]));
            calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(aEndSplit[3]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(aEndSplit[4]));
            values.put(Events.DTEND, calendar.getTime().getTime()); //结束时间
        }
        if(!TextUtils.isEmpty(title)){//标题
            values.put(Events.TITLE,title);
        }
        if(!TextUtils.isEmpty(description)){//事件内容
            values.put(Events.DESCRIPTION,description);
        }
        values.put(Events.HAS_ALARM, 1);//设置有提醒
        // Without WRITE_CALENDAR, the permission dialog is requested with code 0x1100 and nothing
        // is updated. A context that is not an Activity throws ClassCastException at the cast.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.WRITE_CALENDAR}, 0x1100);//申请读写权限
            return 0;
        }
        try {
            // title is both the match key and a new value, so a changed title cannot be set this
            // way. The affected row count is discarded.
            cre.update(CalendarContract.Events.CONTENT_URI, values, "title = ?", new String[]{title});
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public static int deleteCalendarEvent(Context context,final String title){
        int result = 0;
        // Returns the number of deleted rows, or 0 when the permission had to be requested
        // instead.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.WRITE_CALENDAR}, 0x1100);//申请读写权限
        }else {
            ContentResolver cr = context.getContentResolver();
            // Removes every event with exactly this title, in any calendar.
            result = cr.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + " = ?", new String[]{title});
        }
        return result;
    }
    /**
     * 添加日历账户
     * @param context
     * @param eventName
     */
    private static void addCalendarAccount(Context context, String eventName)
    {
        // Inserts a calendar as a sync adapter; the provider accepts calendar inserts only when
        // the URI carries CALLER_IS_SYNCADAPTER plus matching account name and type. Account name,
        // display name and owner all take eventName, which addCalendarEvent passes as "user". The
        // insert result is not checked.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, "yt");

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, eventName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange");
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, eventName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, -9206951);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, eventName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, eventName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange")
                .build();

        context.getContentResolver().insert(calendarUri, value);
    }

    /**
     * 查询事件
     * @param context
     */
    public static void logEventsDump(Context context)
    {
        // Logs every column of every event row at error level under the tag "callback", one log
        // line per column, after first logging the row's column count.
        Uri events = Uri.parse(eventsUri);
        Cursor managedCursor = context.getContentResolver().query(events, null, null, null, null);

        while (managedCursor.moveToNext())
        {
            int nCol = managedCursor.getColumnCount();
            Log.e("callback", "columnCount :" + nCol);
            for (int j = 0; j < nCol; j++)
            {
                String columnName = managedCursor.getColumnName(j);
                Log.e("callback", columnName + " : " + managedCursor.getString(managedCursor.getColumnIndex(columnName)));
            }
        }
    }
}
