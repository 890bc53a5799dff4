// 输入格式校验：电子邮箱和手机号码。
package com.example.zyh.sxymiaocai.util;

import java.util.regex.Pattern;

public class EmailChecker {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    // 中国大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Null never matches; both checks return false instead of throwing.
     */
    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
