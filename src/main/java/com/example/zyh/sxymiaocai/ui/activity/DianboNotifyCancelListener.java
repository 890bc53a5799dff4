package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

/**
 * Cancel button on the notify view. It passes -1, meaning no chapter position.
 */
class DianboNotifyCancelListener implements View.OnClickListener {
    final DianboCourseDetailActivity activity;

    DianboNotifyCancelListener(DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.notifyUser(-1);
    }
}
