package com.example.zyh.sxymiaocai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Password field of the register screen: the register button turns active once every field holds
 * text.
 */
class PwdTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    PwdTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.pwdFilled = s.toString().trim().length() > 0;
        // Same four-flag check as the phone watcher; clearing the password greys the button again.
        activity.changeColor(activity.agreed & activity.phoneFilled & activity.pwdFilled & activity.codeFilled);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
