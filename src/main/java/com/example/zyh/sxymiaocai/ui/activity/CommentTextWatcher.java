package com.example.zyh.sxymiaocai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Comment field: keeps the text within 200 characters and shows the count typed so far.
 */
class CommentTextWatcher implements TextWatcher {
    /**
     * Also the denominator of the count shown, as in "57/200".
     */
    static final int MAX_LENGTH = 200;
    final CommentDianboActivity activity;

    CommentTextWatcher(CommentDianboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cutting the tail calls this watcher again with the text within the limit.
        if (s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
            return;
        }
        activity.countText.setText(s.length() + "/" + MAX_LENGTH);
    }
}
