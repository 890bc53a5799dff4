/*
 * Handles the server reply to the phone-code check started by CheckPhoneCodeClickListener,
 * reaching the activity and dialog through that listener. An expired-token message pops a dialog,
 * clears stored data and closes the code dialog. Any other message is toasted, and a result of
 * "true" opens EmailBangdingActivity.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

/**
 * 邮箱验证回调
 */

class EmailVerifyCallback extends JsonCallback<SimpleResponse> {
    final CheckPhoneCodeClickListener parent;

    EmailVerifyCallback(CheckPhoneCodeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(SimpleResponse simpleResponse) {
        // The constant is on the left of equals, so a null message falls to the else branch
        // instead of throwing.
        if (("token无效或已过期").equals(simpleResponse.getMessage())) {
            DialogUtil.popDialog(parent.activity.activity);
            parent.activity.prefs.clearData();
            parent.dialog.dismiss();
        } else {
            Toast.makeText(parent.activity, simpleResponse.getMessage(), Toast.LENGTH_SHORT).show();
            // The result is a string, and only the exact text "true" counts as success; on failure
            // the dialog stays open for another try.
            if (("true").equals(simpleResponse.getResult())) {
                parent.activity.startActvity(EmailBangdingActivity.class, null);
                parent.dialog.dismiss();
            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }
}
