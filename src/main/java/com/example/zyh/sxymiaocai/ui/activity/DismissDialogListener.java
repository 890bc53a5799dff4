/*
 * Click handler that closes the activity's downloadPopup; it holds the activity only to reach that
 * popup.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final DianboCourseDetailActivity activity;

    DismissDialogListener(final DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadPopup.dismiss();
    }

}
