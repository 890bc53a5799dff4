/*
 * Converts between timestamps and text through two shared formatters, in the device's default time
 * zone.
 */
package com.example.zyh.sxymiaocai.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    
    /**
     * 时间戳换成 年月日 格式化时间(秒)
     */
    private static SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    /**
     * 时间戳换成 年月日 格式化时间 : "yyyy-MM-dd"
     */
    private static SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Takes seconds and scales them to milliseconds; formatMillis below takes milliseconds as they
     * are.
     */
    public static String format(long time) {
        Date date = new Date();
        date.setTime(time * 1000);
        return sdfDateTime.format(date);
    }

    public static String formatMillis(long time) {
        Date date = new Date();
        date.setTime(time);
        return sdfDateTime.format(date);
    }

    /**
     * Also takes seconds, like format.
     */
    public static String formatYMD(long time) {
        Date date = new Date();
        date.setTime(time * 1000);
        return sdfDate.format(date);
    }

    /**
     * Returns milliseconds, not seconds, so a value produced by format() comes back 1000 times
     * larger. Unparseable text yields 0.
     */
    public static long parseTime(String date) {
        long timestamp = 0;
        try {
            Date d = sdfDateTime.parse(date);
            timestamp = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }
}
