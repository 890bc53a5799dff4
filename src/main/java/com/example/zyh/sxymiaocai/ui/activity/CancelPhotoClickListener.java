package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

/**
 * "取消" in the avatar popup: closes the popup.
 */
class CancelPhotoClickListener implements View.OnClickListener {
    final BaseXinxiActivity activity;

    CancelPhotoClickListener(BaseXinxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the popup without choosing a photo.
        activity.popupWindow.dismiss();
    }
}
