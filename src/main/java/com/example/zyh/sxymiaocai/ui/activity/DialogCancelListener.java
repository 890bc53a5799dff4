/*
 * Closes the given dialog when its view is clicked.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final DianboCourseDetailActivity activity;
    final Dialog dialog;

    DialogCancelListener(DianboCourseDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // cancel rather than dismiss, so any cancel listener set on the dialog also runs before it
        // is dismissed.
        dialog.cancel();
    }
}
