/*
 * Opens OnlinebuyActivity from the detail activity's context when clicked, then cancels the dialog
 * it was built with, so the dialog closes once the purchase screen starts.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class BuyNowListener implements View.OnClickListener {
    final DianboCourseDetailActivity activity;
    final Dialog dialog;

    BuyNowListener(DianboCourseDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, OnlinebuyActivity.class));
        dialog.cancel();
    }
}
