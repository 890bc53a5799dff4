package com.example.zyh.sxymiaocai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.zyh.sxymiaocai.R;

/**
 * Phone field of the register screen or of the phone binding screen: the register button turns
 * active once every field holds text, the binding button once the phone does.
 */
class PhoneTextWatcher implements TextWatcher {
    /**
     * The constructor sets exactly one activity; the other stays null and chooses the branch
     * below.
     */
    final RegisterActivity registerActivity;
    final PhoneBangdingActivity bangdingActivity;

    PhoneTextWatcher(RegisterActivity activity) {
        registerActivity = activity;
        bangdingActivity = null;
    }

    PhoneTextWatcher(PhoneBangdingActivity activity) {
        registerActivity = null;
        bangdingActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean filled = s.toString().trim().length() > 0;
        if (registerActivity != null) {
            registerActivity.phoneFilled = filled;
            // All four flags, agreement included, must be true for the register button to turn
            // active.
            registerActivity.changeColor(registerActivity.agreed & registerActivity.phoneFilled
                    & registerActivity.pwdFilled & registerActivity.codeFilled);
        } else {
            // The binding screen only changes the background; no other field is checked.
            bangdingActivity.bindButton.setBackgroundResource(filled
                    ? R.drawable.bt_yuanjiao_shape : R.drawable.bt_yuanjiao_hui_shape);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
