/*
 * Handles the server's answer to an avatar upload. The expired-token message is checked first;
 * otherwise a result of "true" means success and anything else means failure.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

/**
 * Avatar upload result. An expired token logs the user out; otherwise the server message is shown.
 */
class UploadCallback extends JsonCallback<SimpleResponse> {
    final BaseXinxiActivity activity;

    UploadCallback(BaseXinxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        // This check runs before the result check, so an expired token never shows the failure
        // toast.
        if ("token无效或已过期".equals(response.getMessage())) {
            DialogUtil.popDialog(activity);
            // Clearing the stored data logs the user out on this device.
            activity.prefs.clearData();
        } else if ("true".equals(response.getResult())) {
            Toast.makeText(activity, "头像上传成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError() {
        // A network failure shows the same toast as a rejected upload.
        Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }
}
