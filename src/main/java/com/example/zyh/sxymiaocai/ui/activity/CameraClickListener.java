package com.example.zyh.sxymiaocai.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * "拍照" in the avatar popup: opens the camera once storage and camera are granted, else asks for
 * both (request 11, camera first, as the result handler reads them).
 */
class CameraClickListener implements View.OnClickListener {
    final BaseXinxiActivity activity;

    CameraClickListener(BaseXinxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The order matters: the result handler for request 11 reads camera first, then storage.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            activity.openCamera();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 11);
        }
    }
}
