/*
 * When the province popup closes, this restores full window opacity (alpha 1) and returns the
 * province label to its unselected state with grey text (0x999999).
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.graphics.Color;
import android.widget.PopupWindow;

class FenyuanProvinceDismissListener implements PopupWindow.OnDismissListener {
    final FenyuanSelectActivity activity;

    FenyuanProvinceDismissListener(FenyuanSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.backgroundAlpha(1f);
        activity.provinceLabel.setSelected(false);
        activity.provinceLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
    }
}
