package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * "以后再说" in the update dialog of an optional update: closes the dialog.
 */
class CancelUpdateListener implements View.OnClickListener {
    final Dialog dialog;

    CancelUpdateListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; no update is started.
        dialog.dismiss();
    }
}
