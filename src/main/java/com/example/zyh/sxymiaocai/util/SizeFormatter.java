package com.example.zyh.sxymiaocai.util;

public class SizeFormatter {
    // 格式化文件大小为K、M
    public static String format(long size) {
        // Sizes under 1 MiB show in K, others in M. For example, 2500000 bytes is 2.384... M and
        // shows as "2.38 M".
        return (size / 1024 / 1024 == 0) ? truncate(size * 1.0 / 1024.0) + " K"
                : truncate(size * 1.0 / 1024.0 / 1024.0) + " M";
    }

    private static String truncate(double size) {
        String filesize = "" + size;
        int dot = filesize.indexOf(".");
        int decimals = filesize.length() - 1 - dot;
        if (decimals >= 2) {
            // Cuts the string after two decimals, without rounding.
            filesize = filesize.substring(0, dot + 3);
        }
        return filesize;
    }

}
