package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * "取消" in the mobile-data download notice: closes it and unticks the chapter that asked.
 */
class DownloadCancelListener implements View.OnClickListener {
    final DianboCourseDetailActivity activity;
    final Dialog dialog;
    final int position;

    DownloadCancelListener(DianboCourseDetailActivity activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // -1 stands for "download all", which ticked no single chapter.
        if (position != -1) {
            // Position is the adapter row that asked, so only that tick is undone and no download
            // is queued for it.
            activity.downloadAdapter.setPositionState(position);
        }
    }
}
