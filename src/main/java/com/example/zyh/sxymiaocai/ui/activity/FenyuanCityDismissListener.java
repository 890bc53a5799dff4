/*
 * When the city popup closes, this restores full window opacity (alpha 1) and returns the city
 * label to its unselected state with grey text (0x999999).
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.graphics.Color;
import android.widget.PopupWindow;

class FenyuanCityDismissListener implements PopupWindow.OnDismissListener {
    final FenyuanSelectActivity activity;

    FenyuanCityDismissListener(FenyuanSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.backgroundAlpha(1f);
        activity.cityLabel.setSelected(false);
        activity.cityLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
    }
}
