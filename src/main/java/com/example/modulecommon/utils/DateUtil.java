/*
 * Turns server time strings or millisecond values into display text, with every string formatter
 * going through toMillis first. formatTime and formatDate return input that toMillis cannot read
 * unchanged, and null as an empty string. All formatting uses the device's default time zone.
 */
package com.example.modulecommon.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：接口返回的 "yyyy-MM-dd HH:mm:ss"（或毫秒数）转为显示用的文字
 */
public class DateUtil {

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 相对时间：刚刚、x分钟前、x小时前、昨天、MM-dd（今年）、yyyy-MM-dd
     */
    public static String formatTime(String time) {
        long millis = toMillis(time);
        // This check also catches "0" and any other value that parses to 0 or less.
        if (millis <= 0) {
            return time == null ? "" : time;
        }
        // A future time gives a negative diff and shows as 刚刚. For 90 minutes, diff is 5,400,000
        // ms, which is past HOUR, so 5,400,000 / 3,600,000 = 1 gives 1小时前. 昨天 here means 24 to 48
        // hours ago, not the previous calendar day.
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 2 * DAY) {
            return "昨天";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd" : DATE_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 只保留日期：yyyy-MM-dd
     */
    public static String formatDate(String time) {
        long millis = toMillis(time);
        if (millis <= 0) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 毫秒数转为日历事件用的 "yyyy/MM/dd/HH/mm/ss"
     */
    public static String parseDate(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd" 或毫秒数转为毫秒数，无法解析时为 0
     */
    public static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // A digit-only string is taken as epoch milliseconds; one too long for a long throws
        // NumberFormatException, which is not caught here.
        if (TextUtils.isDigitsOnly(time)) {
            return Long.parseLong(time);
        }
        // The full pattern is tried first and the date-only pattern is the fallback. parse reads
        // from the start of the string, so any trailing text after a match is ignored.
        for (String pattern : new String[]{FULL_PATTERN, DATE_PATTERN}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String now() {
        return new SimpleDateFormat(FULL_PATTERN, Locale.CHINA).format(new Date());
    }

    /** 今天 yyyy-MM-dd */
    public static String today() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date());
    }
}
