/*
 * Handles the confirm click of a code-entry dialog. An empty code field is shaken. Otherwise the
 * phone and the entered code are posted to the phone-code check endpoint, and EmailVerifyCallback
 * handles the reply and closes the dialog.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.EditTextUtils;

/**
 * 验证手机号点击监听
 */

class CheckPhoneCodeClickListener implements View.OnClickListener {
    final SecureActivity activity;
    final Dialog dialog;

    CheckPhoneCodeClickListener(SecureActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // While the field is empty, no request is sent and the shake is the only feedback.
        if (EditTextUtils.isNull(activity.dialogCodeEdit)) {
            activity.shakeView(activity.dialogCodeEdit);
        } else {
            RequestParams params = new RequestParams();
            params.addParam("phone", activity.phone);
            // The code is trimmed, so leading or trailing spaces are not sent as part of it.
            params.addParam("randnum", activity.dialogCodeEdit.getText().toString().trim());
            // The callback keeps this listener so it can reach both the activity and the dialog.
            new HttpRequest(true, "https://app.edu-portal.example/Api/getCheckPhoneCode", params, new EmailVerifyCallback(this)).doNet();
        }
    }
}
