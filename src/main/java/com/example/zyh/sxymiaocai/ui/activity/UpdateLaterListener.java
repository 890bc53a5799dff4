/*
 * Closes the main screen's network dialog and does nothing else.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

/**
 * "稍后再说" in the no-network dialog: closes it.
 */
class UpdateLaterListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateLaterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // netDialog must already exist when this button is shown.
        activity.netDialog.dismiss();
    }
}
