/*
 * Passes each downOne callback from ChapterSelectAdapter's DownOneListener straight to the
 * activity's notifyUser, with the same apiCode.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxymiaocai.ui.adapter.ChapterSelectAdapter.DownOneListener;

class NotifyUserListener implements DownOneListener {
    final DianboCourseDetailActivity activity;

    NotifyUserListener(final DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void downOne(final int apiCode){
        activity.notifyUser(apiCode);
    }
}
