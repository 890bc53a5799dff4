package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.example.zyh.sxymiaocai.ui.entity.AppUpdateResponse;

/**
 * "立即更新" in the update dialog: closes it and downloads the new APK with the progress dialog.
 */
class GoUpdateListener implements View.OnClickListener {
    final MainActivity activity;
    final AppUpdateResponse info;
    final Dialog dialog;

    GoUpdateListener(MainActivity activity, AppUpdateResponse info, Dialog dialog) {
        this.activity = activity;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Reads the same first entry InstallInfoCallback compared; that callback sends the dialog
        // only when the list is non-empty.
        activity.showDownloadDialog(info.getData().getPage().get(0).getPurl().trim());
    }
}
