/*
 * Starts a WeChat prepay request with the activity's prepared payParams, handled by a new
 * PrepayCallback, and closes the payment popup.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

import com.example.zyh.sxylibrary.net.HttpRequest;

class WechatPayClickListener implements View.OnClickListener {
    final PayTeHuiCourseActivity activity;

    WechatPayClickListener(PayTeHuiCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Storing the request in infoRequest replaces any earlier one the activity held.
        activity.infoRequest = new HttpRequest(true, "https://app.edu-portal.example/Api/getAppWechatPay", activity.payParams, activity.new PrepayCallback());
        activity.infoRequest.doNet();
        activity.popupWindow.dismiss();
    }
}
