package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * "下载" in the mobile-data download notice: closes it and queues the chapter, or all for -1.
 */
class DownloadConfirmListener implements View.OnClickListener {
    final DianboCourseDetailActivity activity;
    final int position;
    final Dialog dialog;

    DownloadConfirmListener(DianboCourseDetailActivity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // position passes through unchanged, so -1 from the download-all button still means every
        // chapter here.
        activity.download(position);
    }
}
