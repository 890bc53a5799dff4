package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.Toast;

import com.example.zyh.sxymiaocai.requestpermissions.PermissionManager;

/**
 * Answer to the permission request at start: a refusal is told once, the app goes on either way.
 */
class PermissionResultCallback implements PermissionManager.ResultCallback {
    final MainActivity activity;
    /**
     * told lasts as long as this callback, so several refusals in one request give a single toast.
     */
    private boolean told;

    PermissionResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied(String permission) {
        if (!told) {
            told = true;
            Toast.makeText(activity, "部分权限未授予，相关功能可能无法使用", Toast.LENGTH_SHORT).show();
        }
    }
}
