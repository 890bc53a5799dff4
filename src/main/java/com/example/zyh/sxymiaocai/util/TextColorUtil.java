package com.example.zyh.sxymiaocai.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class TextColorUtil {

    /**
     * 将格式化后的字符串中与assignStr相符的部分改变颜色<br/>
     *
     * @param regexStr  格式字符串，assignStr 通过 String.format 填入<br/>
     *                  比如该项为"姓名：%s"
     * @param assignStr 要改变颜色的字符串<br/>
     *                  格式化后的字符串中必须包含它<br/>
     *                  不然将会抛出异常
     * @param color     最终显示在屏幕上的颜色
     * @return 带颜色的字符串
     */
    public static SpannableStringBuilder modifyStrColor(String regexStr, String assignStr, int color) {
        // indexOf finds the first match, so if assignStr also appears in the format's literal
        // text, that earlier copy gets the color. For example, "Name: %s" with "abc" colors
        // positions 6 to 9.
        String text = String.format(regexStr, assignStr);
        int start = text.indexOf(assignStr);

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // EXCLUSIVE_INCLUSIVE means text later inserted at the span's end takes the color, while
        // text inserted at its start doesn't.
        style.setSpan(new ForegroundColorSpan(color),
                start,
                start + assignStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }
}
