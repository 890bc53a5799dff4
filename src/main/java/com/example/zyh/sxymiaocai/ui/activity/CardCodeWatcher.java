package com.example.zyh.sxymiaocai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Card number field of the activation screen: the button turns active once both fields hold text.
 */
class CardCodeWatcher implements TextWatcher {
    final JihuoCardActivity activity;

    CardCodeWatcher(JihuoCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag is set before changeColor reads both fields.
        activity.cardCodeFilled = s.toString().trim().length() > 0;
        activity.changeColor(activity.cardCodeFilled && activity.passwordFilled);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
