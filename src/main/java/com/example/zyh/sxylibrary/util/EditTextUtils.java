package com.example.zyh.sxylibrary.util;

import android.widget.EditText;

/**
 * Checks on input fields.
 */
public class EditTextUtils {

    /**
     * True when the field holds nothing but white space.
     */
    public static boolean isNull(EditText editText) {
        // Trimmed, so a field of only spaces counts as empty.
        return editText.getText().toString().trim().length() == 0;
    }
}
