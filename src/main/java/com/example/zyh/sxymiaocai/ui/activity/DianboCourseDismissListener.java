/*
 * Dismisses the detail activity's courseDetailPopup on click. The popup field is read at click
 * time, not when the listener is built.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

class DianboCourseDismissListener implements View.OnClickListener {
    final DianboCourseDetailActivity activity;

    DianboCourseDismissListener(DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.courseDetailPopup.dismiss();
    }
}
