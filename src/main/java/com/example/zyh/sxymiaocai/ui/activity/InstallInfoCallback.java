package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.entity.AppUpdateResponse;
import com.example.zyh.sxymiaocai.util.DeviceInfo;
import com.example.zyh.sxymiaocai.util.VersionUtil;

/**
 * Version check at start: when the server's latest version is newer than the installed one, the
 * update dialog is shown through the update handler.
 */
class InstallInfoCallback extends JsonCallback<AppUpdateResponse> {
    final MainActivity activity;

    InstallInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateResponse response) {
        // Each link is checked, so an empty or partial reply skips the check instead of throwing.
        if ("true".equals(response.getResult()) && response.getData() != null
                && response.getData().getPage() != null && response.getData().getPage().size() > 0) {
            String latest = response.getData().getPage().get(0).getPversion();
            try {
                // Only a strictly newer version prompts. A null version throws inside the try and
                // counts as no update. The response travels as the message object.
                if (VersionUtil.compareVersion(latest.trim(), DeviceInfo.getVersion()) > 0) {
                    activity.updateHandler.obtainMessage(1, response).sendToTarget();
                }
            } catch (Exception e) {
                // A version that is not dotted numbers is taken as no update.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onFinish() {
    }
}
