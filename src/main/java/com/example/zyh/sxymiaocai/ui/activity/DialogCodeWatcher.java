package com.example.zyh.sxymiaocai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Code field of the phone check before binding a new phone: confirm is enabled once a code is
 * typed.
 */
class DialogCodeWatcher implements TextWatcher {
    final SecureActivity activity;

    DialogCodeWatcher(SecureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed length, so spaces alone leave confirm disabled; this runs on every edit, so
        // clearing the field disables it again.
        activity.dialogPhoneConfirm.setEnabled(s.toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
