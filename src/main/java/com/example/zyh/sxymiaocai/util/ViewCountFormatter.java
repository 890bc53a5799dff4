package com.example.zyh.sxymiaocai.util;

import java.math.BigDecimal;

public class ViewCountFormatter {

    // 观看
    public static String wanji(long count) {
        // From 10000 up, shows tens of thousands to one decimal, rounded half up: 12345 gives
        // 1.2万人观看, and 99960 gives 10.0万人观看.
        return (count >= 10000) ? BigDecimal.valueOf(count / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "万人观看" : count + "人观看";
    }

	/* 直播报名 */

    public static String wanjiLive(long count) {
        return (count >= 10000) ? BigDecimal.valueOf(count / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "万人报名" : count + "人报名";
    }
}
