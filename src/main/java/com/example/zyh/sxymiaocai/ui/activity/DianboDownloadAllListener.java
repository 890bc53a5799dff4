package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

/**
 * "全部下载" button of the download popup. It passes -1, meaning every chapter.
 */
class DianboDownloadAllListener implements View.OnClickListener {
    final DianboCourseDetailActivity activity;

    DianboDownloadAllListener(DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // -1 is the same all-chapters value that DownloadCancelListener and
        // DownloadConfirmListener test for.
        activity.notifyUser(-1);
    }
}
