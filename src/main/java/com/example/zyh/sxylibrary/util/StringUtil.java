/*
 * Null, "" and "   " all count as empty here.
 */
package com.example.zyh.sxylibrary.util;

/**
 * String checks.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
