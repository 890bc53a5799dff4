package com.example.zyh.sxylibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time parsing and formatting for the live class times.
 */
public class TimeUtil {

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time, or 0 when it does not parse.
     */
    public static long getTimeZhiDing(String time) {
        try {
            // Parsed in the device's time zone; a time that fails to parse gives 0, the same as
            // the epoch.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A duration as "d 天 h 小时 m 分 s 秒".
     */
    public static String formatDuring(long millis) {
        // Example: 90061000 ms gives "1 天 1 小时 1 分 1 秒". Negative input gives negative parts.
        long days = millis / 86400000L;
        long hours = millis % 86400000L / 3600000L;
        long minutes = millis % 3600000L / 60000L;
        long seconds = millis % 60000L / 1000L;
        return days + " 天 " + hours + " 小时 " + minutes + " 分 " + seconds + " 秒";
    }
}
