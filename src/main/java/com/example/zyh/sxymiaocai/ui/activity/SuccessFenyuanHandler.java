/*
 * Dismisses the success activity's dialog when a message with what == 1 arrives; other codes are
 * ignored.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 关闭对话框
 */

class SuccessFenyuanHandler extends Handler {

    final SuccessFenyuanActivity activity;
    SuccessFenyuanHandler(SuccessFenyuanActivity activity){
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The dialog must already exist before such a message is sent.
        if (msg.what == 1) {
            activity.dialog.dismiss();
        }
    }
}
