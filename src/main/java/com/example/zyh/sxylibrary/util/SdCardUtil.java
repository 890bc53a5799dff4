package com.example.zyh.sxylibrary.util;

import android.os.Environment;

/**
 * External storage checks.
 */
public class SdCardUtil {

    /**
     * True when the external storage is mounted and has at least the given bytes free.
     */
    public static boolean canUseSDCard(long size) {
        // Anything but a mounted state, read-only included, counts as unusable.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        // Size is in bytes; a size of 0 only checks that storage is mounted.
        return Environment.getExternalStorageDirectory().getUsableSpace() >= size;
    }
}
