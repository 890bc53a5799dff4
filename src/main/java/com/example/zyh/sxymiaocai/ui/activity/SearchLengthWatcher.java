/*
 * Watches the search box. It shows the clear button while there is text, and it caps the entry at
 * 30 characters by deleting the character just before the cursor once the text goes over.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 限制输入搜索字数的长度
 */

class SearchLengthWatcher implements TextWatcher {
    private CharSequence text;
    private int selectionStart;
    private int selectionEnd;
    final SearchActivity activity;

    SearchLengthWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the button's space in the layout while the box is
        // empty.
        if (activity.searchEdit.getText().length() != 0) {
            activity.clearBtn.setVisibility(View.VISIBLE);
        } else {
            activity.clearBtn.setVisibility(View.INVISIBLE);
        }
        this.text = s;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        selectionStart = activity.searchEdit.getSelectionStart();
        selectionEnd = activity.searchEdit.getSelectionEnd();
        // Example: a 31st character typed at the end puts the cursor at 31, so the range 30 to 31
        // is removed and 30 characters remain.
        if (text.length() > 30) {
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            activity.searchEdit.setText(editable);
            activity.searchEdit.setSelection(tempSelection);
        }
    }
}
