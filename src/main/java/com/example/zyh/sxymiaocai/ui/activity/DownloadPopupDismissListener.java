/*
 * Dismisses the detail activity's downloadPopup on click. The popup field is read at click time,
 * not when the listener is built.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

class DownloadPopupDismissListener implements View.OnClickListener {
    final DianboCourseDetailActivity activity;

    DownloadPopupDismissListener(DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadPopup.dismiss();
    }
}
