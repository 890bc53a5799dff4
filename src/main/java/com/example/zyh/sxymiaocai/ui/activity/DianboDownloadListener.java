/*
 * Passes the chapter adapter's per-row download callback to the activity, handing the row position
 * straight to notifyUser. The all-chapter buttons pass -1 instead.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxymiaocai.ui.adapter.ChapterSelectAdapter;

class DianboDownloadListener implements ChapterSelectAdapter.DownOneListener {
    final DianboCourseDetailActivity activity;

    DianboDownloadListener(DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void downOne(int position) {
        activity.notifyUser(position);
    }
}
