/*
 * Hides the course screen's loading layout when a message with what == 1 arrives, then removes any
 * further such messages queued on the activity's controlHandler.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 隐藏加载布局
 */

class TeHuiCourseHandler extends Handler {
    final TeHuiCourseActivity activity;

    TeHuiCourseHandler(TeHuiCourseActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.progressLayout.setVisibility(View.GONE);
            activity.controlHandler.removeMessages(1);
        }
    }
}
