/*
 * Dismisses the dialog that FenyuanResultCallback stores on the activity when message 1 arrives.
 * Any other message code is ignored.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Handler;
import android.os.Message;

class FenyuanResultHandler extends Handler {
    final FenyuanResultActivity activity;

    FenyuanResultHandler(FenyuanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // Depends on activity.dialog having been set before message 1 was sent.
            activity.dialog.dismiss();
        }
    }
}
