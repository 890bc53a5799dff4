/*
 * When the payment activity's popup window is dismissed, passes alpha 1f to the activity's
 * backgroundAlpha so the background returns to full opacity.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.PopupWindow;

/**
 * 背景解除半透明监听
 */

class BackgroundDismissListener implements PopupWindow.OnDismissListener {
    final PayTeHuiCourseActivity activity;
    BackgroundDismissListener(PayTeHuiCourseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onDismiss() {
        activity.backgroundAlpha(1f);
    }
}
