/*
 * Static date helpers built on SimpleDateFormat with the default locale, using a new formatter on
 * each call. A date that cannot be parsed gives "" or zeros instead of an exception.
 */
package com.elvitro.lrzm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the app, adlibrary and the HTTP layer.
 */
public class DateUtil {

    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Unix time of the date in whole seconds, e.g. "1712203200".
     */
    public static String getSecondTimestamp(Date date) {
        // Integer division drops the milliseconds, e.g. 1712203200999 ms gives "1712203200".
        return String.valueOf(date.getTime() / 1000);
    }

    /**
     * The current local time in the given pattern, e.g. FORMAT_YMD gives "2024-04-04".
     */
    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * Weekday of a "yyyy-MM-dd" date: "星期一" .. "星期日"; "" when the date cannot be read.
     */
    public static String dateToWeek(String date) {
        try {
            Date d = new SimpleDateFormat(FORMAT_YMD, Locale.getDefault()).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the minus one and WEEK_DAYS
            // starting with 星期日.
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * How far date1 lies after date2, both in FORMAT_YMDHMS:
     * [0] the whole difference in minutes, [1] the minutes part (0-59), [2] the hours part
     * (0-23), [3] the whole days. For example "2024-04-09 13:30:00" against
     * "2024-04-04 12:00:00" gives {7290, 30, 1, 5}. Negative when date1 is earlier; all 0 when
     * a date cannot be read.
     */
    public static int[] getMinutesDifference(String date1, String date2) {
        int[] difference = new int[4];
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT_YMDHMS, Locale.getDefault());
            long millis = format.parse(date1).getTime() - format.parse(date2).getTime();
            // Division truncates toward zero, so parts of a minute are dropped and, for a negative
            // difference, every part is zero or negative.
            long minutes = millis / (60 * 1000);
            difference[0] = (int) minutes;
            difference[1] = (int) (minutes % 60);
            difference[2] = (int) (minutes / 60 % 24);
            difference[3] = (int) (minutes / (60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return difference;
    }
}
