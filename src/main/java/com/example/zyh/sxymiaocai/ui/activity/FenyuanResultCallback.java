/*
 * Handles the server's reply for FenyuanResultActivity. An expired-token message shows the login
 * dialog and clears the stored preferences. A "true" result shows a dialog, then asks the
 * activity's handler to deliver message 1 after 3000 ms. FenyuanResultHandler uses that message to
 * dismiss the dialog. Other replies do nothing, and errors show the network-error toast.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class FenyuanResultCallback extends JsonCallback<SimpleResponse> {
    final FenyuanResultActivity activity;

    FenyuanResultCallback(FenyuanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        if ("token无效或已过期".equals(response.getMessage())) {
            DialogUtil.popDialog(activity.activity);
            activity.prefs.clearData();
        } else if ("true".equals(response.getResult())) {
            // The dialog is stored on activity.dialog because the handler later dismisses it
            // through that field.
            activity.dialog = new Dialog(activity.activity, R.style.dialog);
            activity.dialog.setContentView(R.layout.dialog_huoqu_tingkema_fenyuan);
            activity.dialog.show();
            activity.handler.sendEmptyMessageDelayed(1, 3000);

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
