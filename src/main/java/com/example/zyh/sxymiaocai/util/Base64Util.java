// Base64 编解码（标准字母表、不换行），用于加密后的密码、上传的头像和下载文件名。
package com.example.zyh.sxymiaocai.util;

import android.util.Base64;

public class Base64Util {

    /**
     * Encodes with NO_WRAP, so the text has no line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Decoding with DEFAULT throws IllegalArgumentException on malformed input.
     */
    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
