package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Live-course handler. Message 1 hides the player controls, and message 2 (five minutes of
 * playback) reports the course start through insertCourseRevenue.
 */
class LiveCourseDetailHandler extends Handler {
    final LiveCourseDetailActivity activity;

    LiveCourseDetailHandler(LiveCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.controlLayout.setVisibility(View.GONE);
            activity.bottomControls.setVisibility(View.GONE);
            // Clears any other queued hide messages, so the controls are not hidden again later by
            // a stale message.
            activity.handler.removeMessages(1);
        } else if (msg.what == 2) {
            activity.insertCourseRevenue();
        }
    }
}
