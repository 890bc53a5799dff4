package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Row of "我的特惠课": opens the bought course, which plays as a free one.
 */
class TehuiCourseItemClickListener implements AdapterView.OnItemClickListener {
    final TehuiActivity activity;

    TehuiCourseItemClickListener(TehuiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row is not selectable, so positions stay within the course list.
        if (activity.courses == null || position >= activity.courses.size()) {
            return;
        }
        // Both flags are fixed here whatever the course is: it is never a past live class and
        // always plays as free.
        activity.prefs.saveData("course_wangqi", "no");
        activity.prefs.saveData("is_free_course", "yes");
        Bundle bundle = new Bundle();
        // The id comes from getCourseId.
        bundle.putInt("course_id", activity.courses.get(position).getCourseId());
        activity.startActvity(DianboCourseDetailActivity.class, bundle);
    }
}
