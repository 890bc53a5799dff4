package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.example.zyh.sxymiaocai.ui.entity.AppUpdateResponse;

/**
 * Message 1 carries the version answer and shows the update dialog, unless the screen is closing.
 */
class UpdateHandler extends Handler {
    final MainActivity activity;

    UpdateHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value is dropped.
        if (msg.what == 1 && !activity.isFinishing()) {
            // msg.obj must be an AppUpdateResponse, or the cast throws.
            activity.showUpdateDialog((AppUpdateResponse) msg.obj);
        }
    }
}
