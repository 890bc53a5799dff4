/*
 * Requests an SMS code for the activity's phone and starts a countdown on the dialog's get-code
 * view, keeping the timer in codeCountDown.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

import com.example.zyh.sxymiaocai.util.CaptchaTimer;
import com.example.zyh.sxymiaocai.util.SmsCodeRequester;

/**
 * 获取验证码监听
 */

class GetCodeClickListener implements View.OnClickListener {
    final SecureActivity activity;

    GetCodeClickListener(SecureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SmsCodeRequester.getInstance(activity.activity, "https://app.edu-portal.example/Api/getYZCode", activity.phone);
        // 60 * 1000 ms in total with 1000 ms ticks gives a 60-second countdown in one-second
        // steps.
        activity.codeCountDown = CaptchaTimer.getInstance(60 * 1000, 1000, activity.dialogGetCodeView);
        activity.codeCountDown.start();
    }
}
