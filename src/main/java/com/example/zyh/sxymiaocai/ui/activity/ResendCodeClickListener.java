/*
 * Requests an SMS code for the activity's phone and starts a countdown on the dialog's get-code
 * button, keeping the timer in cancelableTask.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

import com.example.zyh.sxymiaocai.util.ButtonTimer;
import com.example.zyh.sxymiaocai.util.SmsCodeRequester;

/**
 * 获取验证码点击监听
 */

class ResendCodeClickListener implements View.OnClickListener {
    final SecureActivity activity;
    ResendCodeClickListener(SecureActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        SmsCodeRequester.getInstance(activity.activity, "https://app.edu-portal.example/Api/getYZCode", activity.phone);
        // 60 * 1000 ms with a 1000 ms interval ticks once per second for 60 seconds.
        activity.cancelableTask = ButtonTimer.getInstance(60 * 1000, 1000, activity.dialogPhoneGetCode);
        activity.cancelableTask.start();
    }
}
