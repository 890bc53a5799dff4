package com.example.zyh.sxylibrary.util;

import android.util.Base64;

/**
 * Encodes bytes as text for request headers.
 */
public class EncodingUtil {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the result on one line, as a header value must be.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
