/*
 * Handles the server's reply to a message sent from AdviceFankuiActivity. A reply whose message is
 * the expired-token text shows the login dialog and clears the stored session. A result of "true"
 * shows a thank-you toast and closes the screen. Any other reply is ignored, and network errors
 * show the shared network-error toast.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class AdviceFankuiCallback extends JsonCallback<SimpleResponse> {
    final AdviceFankuiActivity activity;

    AdviceFankuiCallback(AdviceFankuiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        // The message is checked before the result, so an expired-token reply never reaches the
        // success branch.
        if ("token无效或已过期".equals(response.getMessage())) {
            DialogUtil.popDialog(activity.activity);
            activity.userSession.clearData();
        } else if ("true".equals(response.getResult())) {
            Toast.makeText(activity.activity, "感谢留言", Toast.LENGTH_SHORT).show();
            activity.activity.finish();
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
