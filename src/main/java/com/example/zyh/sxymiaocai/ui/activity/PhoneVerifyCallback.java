/*
 * Handles the reply to the phone-code check sent by PhoneCheckClickListener, reaching its activity
 * and dialog through that listener. An expired-token message pops a dialog, clears stored data and
 * closes the dialog. Otherwise the message is toasted, and a result of "true" opens
 * PhoneBangdingActivity and closes the dialog.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

/**
 * 验证手机号回调
 */

class PhoneVerifyCallback extends JsonCallback<SimpleResponse> {
    final PhoneCheckClickListener parent;
    PhoneVerifyCallback(PhoneCheckClickListener listener){
       this.parent=listener;
    }
    @Override
    public void onSuccess(SimpleResponse simpleResponse) {
        if (("token无效或已过期").equals(simpleResponse.getMessage())) {
            DialogUtil.popDialog(parent.activity.activity);
            parent.activity.prefs.clearData();
            parent.dialog.dismiss();
        } else {
            Toast.makeText(parent.activity, simpleResponse.getMessage(), Toast.LENGTH_SHORT).show();
            // On any other result the dialog stays open, so the code can be entered again.
            if (("true").equals(simpleResponse.getResult())) {
                parent.activity.startActvity(PhoneBangdingActivity.class, null);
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
