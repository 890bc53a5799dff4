package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Course player handler. Message 1 hides the player controls; message 2 ticks once a second while
 * a member plays, and once revenueCountdown has counted down reports the course start (revenue) once.
 */
class DianboMessageHandler extends Handler {
    final DianboCourseDetailActivity activity;

    DianboMessageHandler(DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.controlBar.setVisibility(View.GONE);
            activity.titleBar.setVisibility(View.GONE);
            // Clears any other pending hide, so an earlier scheduled one cannot fire after the
            // controls are shown again.
            activity.messageHandler.removeMessages(1);
        } else if (msg.what == 2) {
            // Decremented before the test, so a countdown of 3 reaches 0 on the third tick.
            activity.revenueCountdown--;
            if (activity.revenueCountdown > 0) {
                sendEmptyMessageDelayed(2, 1000);
            } else if (!activity.started) {
                // The tick stops here, so the report goes once per play; DianboCallback marks it.
                activity.insertCourseRevenue();
            }
        }
    }
}
