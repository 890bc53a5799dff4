/*
 * Whenever the filter popup closes, by any route, this restores full window alpha, deselects
 * tv_shaixuan and turns its text back to grey.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.graphics.Color;
import android.widget.PopupWindow;

class CourseDismissListener implements PopupWindow.OnDismissListener{
    final CourseFragment courseFragment;

    CourseDismissListener(CourseFragment courseFragment) {
        this.courseFragment = courseFragment;
    }

    @Override
    public void onDismiss() {
        courseFragment.backgroundAlpha(1f);
        courseFragment.tv_shaixuan.setSelected(false);
        courseFragment.tv_shaixuan.setTextColor(Color.rgb(78,78,78));
    }
}
