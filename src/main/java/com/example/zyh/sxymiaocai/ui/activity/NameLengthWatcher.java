/*
 * Caps the name field at 10 characters. onTextChanged keeps the changed text, and afterTextChanged
 * deletes the character just before the cursor whenever that text is longer than 10.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 限制名称字数的长度
 */

class NameLengthWatcher implements TextWatcher {
    private CharSequence text;
    private int selectionStart;
    private int selectionEnd;
    final SuccessFenyuanActivity activity;

    NameLengthWatcher(SuccessFenyuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Holds the whole content after the change, which afterTextChanged measures.
        text = s;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        selectionStart = activity.nameEdit.getSelectionStart();
        selectionEnd = activity.nameEdit.getSelectionEnd();
        // Example: typing an 11th character at the end puts the cursor at 11, so the range 10 to
        // 11 is deleted and 10 characters remain.
        if (text.length() > 10) {
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            activity.nameEdit.setText(editable);
            activity.nameEdit.setSelection(tempSelection);
        }
    }
}
