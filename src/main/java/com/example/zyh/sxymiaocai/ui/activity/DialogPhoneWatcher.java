package com.example.zyh.sxymiaocai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Code field of the phone check before binding an email: confirm is enabled once a code is typed.
 */
class DialogPhoneWatcher implements TextWatcher {
    final SecureActivity activity;

    DialogPhoneWatcher(SecureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Spaces alone do not count as a code, and clearing the field disables confirm again,
        // since this runs on every edit.
        activity.dialogConfirmView.setEnabled(s.toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
