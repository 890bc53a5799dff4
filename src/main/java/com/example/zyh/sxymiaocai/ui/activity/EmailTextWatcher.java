package com.example.zyh.sxymiaocai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.zyh.sxymiaocai.R;

/**
 * Email field of the email binding screen: the binding button turns active once it holds text.
 */
class EmailTextWatcher implements TextWatcher {
    final EmailBangdingActivity activity;

    EmailTextWatcher(EmailBangdingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the background is switched; the enabled state is not set here. Spaces alone count
        // as empty, and clearing the field greys it again.
        activity.bindButton.setBackgroundResource(s.toString().trim().length() > 0
                ? R.drawable.bt_yuanjiao_shape : R.drawable.bt_yuanjiao_hui_shape);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
