/*
 * Formats times for display and builds a new SimpleDateFormat on each call, so no formatter is
 * shared between threads. formatDateTime parses the input with the caller's pattern. It then
 * compares the calendar day with the device clock in the default time zone.
 */
package com.ixtero.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化工具
 */
public class DateUtils {

    /**
     * 格式化一段时长（毫秒），如 "HH:mm:ss"、"m:ss"。按 UTC 计算，0 得到 "0:00"。
     */
    public static String formatTime(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // UTC keeps the local offset out of the result. With "HH:mm:ss", 3723000 ms prints
        // 01:02:03 in every zone. HH wraps at 24, so whole days of a longer duration are dropped.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /**
     * 按 pattern 解析 time：今天显示 "今天 HH:mm"，昨天显示 "昨天 HH:mm"，更早显示 "yyyy-MM-dd"
     */
    public static String formatDateTime(String today, String yesterday, String time, String pattern) throws ParseException {
        Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar now = Calendar.getInstance();
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        // Days match on year plus day-of-year, so the same day-of-year in another year doesn't
        // count as today.
        if (sameDay(day, now)) {
            return today + " " + hm;
        }
        // Stepping back one day rolls across month and year edges; on the first day of a year it
        // becomes the last day of the previous year.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, now)) {
            return yesterday + " " + hm;
        }
        // Anything older than yesterday, and anything after today, falls through to a plain date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
