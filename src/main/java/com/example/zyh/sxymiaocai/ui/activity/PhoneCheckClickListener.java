/*
 * Handles the confirm click of the phone-check dialog. An empty code field is shaken. Otherwise
 * the phone and the entered code are posted to the phone-code check endpoint, and
 * PhoneVerifyCallback handles the reply.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.EditTextUtils;

/**
 * 验证手机号
 */

class PhoneCheckClickListener implements View.OnClickListener {
    final SecureActivity activity;
    final Dialog dialog;

    PhoneCheckClickListener(SecureActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Nothing is sent while the field is empty.
        if (EditTextUtils.isNull(activity.dialogPhoneEdit)) {
            activity.shakeView(activity.dialogPhoneEdit);
        } else {
            RequestParams params = new RequestParams();
            params.addParam("phone", activity.phone);
            // The code comes from dialogPhoneEdit, trimmed of surrounding spaces, while the phone
            // number comes from the activity.
            params.addParam("randnum", activity.dialogPhoneEdit.getText().toString().trim());
            HttpRequest verifyRequest = new HttpRequest(true, "https://app.edu-portal.example/Api/getCheckPhoneCode", params, new PhoneVerifyCallback(this));
            verifyRequest.doNet();
        }
    }
}
