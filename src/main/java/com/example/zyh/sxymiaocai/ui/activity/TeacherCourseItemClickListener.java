package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.entity.TeacherCourseResponse;

/**
 * Course row on a teacher's page: stores the course's flags and opens its detail.
 */
class TeacherCourseItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherDetailActivity.MoreCourseCallback callback;

    TeacherCourseItemClickListener(TeacherDetailActivity.MoreCourseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeacherDetailActivity activity = callback.activity;
        // The position indexes courses directly, so it must stay below courses.size() or get
        // throws.
        TeacherCourseResponse.PageData.CourseItem item = activity.courses.get(position);
        // Only sellType "COURSE" is a current course; anything else is a past live class.
        activity.prefs.saveData("course_wangqi", "COURSE".equals(item.getSellType()) ? "no" : "yes");
        // An isPay of 1 is a free course.
        activity.prefs.saveData("is_free_course", 1 == item.getIsPay() ? "yes" : "no");
        // Both flags are saved before the detail screen is started, so they are in place when it
        // opens.
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", item.getId());
        activity.startActvity(DianboCourseDetailActivity.class, bundle);
    }
}
