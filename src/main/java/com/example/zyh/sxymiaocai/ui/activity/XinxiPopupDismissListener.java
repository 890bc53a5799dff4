package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.PopupWindow;

/**
 * Restores the window alpha when the avatar popup of the profile screen closes.
 */
class XinxiPopupDismissListener implements PopupWindow.OnDismissListener {
    final BaseXinxiActivity activity;

    XinxiPopupDismissListener(BaseXinxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 1f is full opacity, so any dimming set while the popup was open is undone.
        activity.backgroundAlpha(1f);
    }
}
