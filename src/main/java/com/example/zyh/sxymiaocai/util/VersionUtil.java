package com.example.zyh.sxymiaocai.util;

public class VersionUtil {
    /**
     * Compares dot-separated numeric versions part by part and returns 1, 0 or -1. For example,
     * "1.10" beats "1.9" because 10 > 9, and "1.2.0" equals "1.2" because extra zero parts don't
     * count. A non-numeric part throws NumberFormatException.
     */
    public static int compareVersion(String varA, String varB) {
        if (varA.equals(varB)) {
            return 0;
        } else {
            String[] aArray = varA.split("\\.");
            String[] bArray = varB.split("\\.");
            // 找到较短的
            int len = Math.min(aArray.length, bArray.length);
            // 将较长的剩余部分与0d比较,若不是0d则代表版本较大，否则为相等
            int num = 0;
            for (int i = 0; i < len; i++) {
                num = Integer.parseInt(aArray[i]) - Integer.parseInt(bArray[i]);
                if (num != 0) {
                    break;
                }
            }
            // Only reached when the common prefix is equal; the first nonzero extra part decides
            // which side is newer.
            if (num == 0) {
                for (int i = len; i < aArray.length; i++) {
                    if (Integer.parseInt(aArray[i]) > 0) {
                        return 1;
                    }
                }
                for (int i = len; i < bArray.length; i++) {
                    if (Integer.parseInt(bArray[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            }
            return num > 0 ? 1 : -1;
        }
    }

}
