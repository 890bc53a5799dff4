package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

/**
 * Calls notifyUser with -1, the same as the cancel listener, so no chapter is specified.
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
