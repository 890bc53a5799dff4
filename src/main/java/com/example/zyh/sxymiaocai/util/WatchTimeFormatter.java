package com.example.zyh.sxymiaocai.util;

public class WatchTimeFormatter {
    // 秒数转换为已观看时长
    public static String format(long time) {
        // Minutes aren't capped at 60: 3725 seconds gives 62分5秒.
        int m = (int) (time / 60);
        int s = (int) (time % 60);
        return "已观看 " + m + "分" + s + "秒";
    }
}
