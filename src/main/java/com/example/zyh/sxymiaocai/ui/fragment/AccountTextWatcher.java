package com.example.zyh.sxymiaocai.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Account field of the password login: a changed account clears the password typed for the old
 * one.
 */
class AccountTextWatcher implements TextWatcher {
    final ZhanghaologinFragment fragment;

    AccountTextWatcher(ZhanghaologinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Fires on setText calls from code too, so filling the account field programmatically also
     * clears the password.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setUserNameAndPwd sets the account before the password, so a filled pair survives.
        if (fragment.pwdEdit.length() > 0) {
            // Clearing an already empty field would only fire its watchers again.
            fragment.pwdEdit.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
