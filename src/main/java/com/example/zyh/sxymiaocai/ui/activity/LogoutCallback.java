/*
 * Handles the server reply for PhoneBangdingActivity's request. An expired token pops a dialog and
 * clears the user store. A result of "true" clears the store, opens LoginActivity and closes the
 * activity. A network error toasts the netErr string.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class LogoutCallback extends JsonCallback<SimpleResponse> {
    final PhoneBangdingActivity activity;
    LogoutCallback(PhoneBangdingActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(SimpleResponse simpleResponse) {
        if (("token无效或已过期").equals(simpleResponse.getMessage())) {
            DialogUtil.popDialog(activity.activity);
            activity.userStore.clearData();
        } else {
            Toast.makeText(activity.activity, simpleResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (("true").equals(simpleResponse.getResult())) {
                // Stored user data is cleared before LoginActivity starts, so the new screen finds
                // no stale user.
                activity.userStore.clearData();
                activity.startActivity(new Intent(activity.activity, LoginActivity.class));
                activity.killSelf();
            }
        }
    }

    @Override
    public void onError() {
        Toast.makeText(activity.activity, R.string.netErr, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {

    }
}
