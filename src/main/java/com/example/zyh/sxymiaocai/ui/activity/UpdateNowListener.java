package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * "立即设置" in the no-network dialog: closes it and opens the system network settings.
 */
class UpdateNowListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateNowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first so it is not still open when the user comes back from
        // settings.
        activity.netDialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
