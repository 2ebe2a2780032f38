/*
 * Converts between date strings and millisecond timestamps with SimpleDateFormat in the default
 * locale and time zone. A new formatter is built on every call, because SimpleDateFormat is not
 * thread-safe. The overloads without a pattern fix the format to seconds or minutes precision.
 */
package com.cyvanix.digital.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。Timestamps passed in and returned are milliseconds, except getCurrentTimeSecond.
 */
public class DateUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_2 = "yyyy-MM-dd HH:mm";

    /**
     * 当前时间戳(秒)
     */
    public static long getCurrentTimeSecond() {
        // Integer division drops the milliseconds, so 1700000000999 gives 1700000000.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 日期字符串("yyyy-MM-dd HH:mm:ss")转时间戳(毫秒)
     */
    public static long getTimestamp(String date) {
        return getTimestamp(date, DEFAULT_PATTERN);
    }

    /**
     * 日期字符串按 pattern 转时间戳(毫秒)，解析失败返回 0
     */
    public static long getTimestamp(String date, String pattern) {
        try {
            // parse reads from the start of the text and ignores anything after a full match, so
            // extra trailing characters still parse.
            Date d = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A failed parse returns 0, the same value as the epoch itself.
            return 0;
        }
    }

    /**
     * 时间戳(毫秒)转 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getStrTime(long time) {
        return getStrTime(time, DEFAULT_PATTERN);
    }

    /**
     * 时间戳(毫秒)按 pattern 格式化
     */
    public static String getStrTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 时间戳(毫秒)转 "yyyy-MM-dd HH:mm"
     */
    public static String getStrTime2(long time) {
        // Seconds are cut off, not rounded.
        return getStrTime(time, PATTERN_2);
    }
}
