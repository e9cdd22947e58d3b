package com.jalvano.onebook.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the app. Timestamps are milliseconds.
 */
public class DateUtils {

    /**
     * @return 月日，如 06月12日
     */
    public static String getMouthAndDay(long time) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(time));
    }

    /**
     * @param time 毫秒数字符串
     * @return 星期几，1 = 星期一 ... 7 = 星期日
     */
    public static int getWeek(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(time));
        // Calendar counts Sunday as 1 and Saturday as 7.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    /**
     * @return 日期，每天一个值，如 2017-06-12
     */
    public static String getDate(long time) {
        return formatDate(time);
    }

    /**
     * @return yyyy-MM-dd
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * @return HH:mm
     */
    public static String getTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * @param date formatDate 的结果
     */
    public static boolean IsToday(String date) {
        return formatDate(System.currentTimeMillis()).equals(date);
    }

    /**
     * @param date formatDate 的结果
     */
    public static boolean IsYesterday(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return formatDate(calendar.getTimeInMillis()).equals(date);
    }
}
