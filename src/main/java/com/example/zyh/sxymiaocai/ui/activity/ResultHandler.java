package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1, sent a few seconds after the WeChat payment returns, closes the waiting dialog and
 * asks the server for the payment result.
 */
class ResultHandler extends Handler {
    final PayResultWxActivity activity;

    ResultHandler(PayResultWxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The dialog may already be gone, so it is checked first; the result query runs either
        // way.
        if (msg.what == 1) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.payRequest.doNet();
        }
    }
}
