package com.example.zyh.sxymiaocai.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * "从相册选择" in the avatar popup: asks for storage (request 14); the permission result opens the
 * gallery picker.
 */
class AlbumClickListener implements View.OnClickListener {
    final BaseXinxiActivity activity;

    AlbumClickListener(BaseXinxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Request code 14 must match the activity's permission result handler, which opens the
        // picker.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 14);
    }
}
