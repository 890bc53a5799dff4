package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

/**
 * Calls notifyUser with -1, the same as DianboDownloadAllListener, so every chapter is downloaded.
 */
class DianboNotifyClickListener implements View.OnClickListener {
    final DianboCourseDetailActivity activity;

    DianboNotifyClickListener(DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.notifyUser(-1);
    }
}
