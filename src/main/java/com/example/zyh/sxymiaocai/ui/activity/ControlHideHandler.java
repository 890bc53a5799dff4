/*
 * Hides the video player's top and bottom control bars when a message with what == 1 arrives;
 * other message codes are ignored.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 隐藏topBar，bottomBar控制栏
 */

class ControlHideHandler extends Handler {
    final PlayDownloadVideoActivity activity;
    ControlHideHandler(PlayDownloadVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what==1){
            activity.bottomBar.setVisibility(View.GONE);
            activity.topBar.setVisibility(View.GONE);
            // Removes any further pending what == 1 messages from the activity's hideHandler.
            activity.hideHandler.removeMessages(1);
        }
    }
}
