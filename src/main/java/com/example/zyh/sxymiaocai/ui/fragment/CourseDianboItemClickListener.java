/*
 * Opens DianboCourseDetailActivity for the tapped row of CourseFragment's list and passes the
 * row's id as "course_id". Before starting it, it writes two preferences through preferenceHelper:
 * "course_wangqi" is set to "no", where ZhiboDianboItemClickListener sets "yes", and
 * "is_free_course" is taken from the row's getIsPay.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.activity.DianboCourseDetailActivity;

    class CourseDianboItemClickListener implements AdapterView.OnItemClickListener {
        final CourseFragment courseFragment;

        CourseDianboItemClickListener(CourseFragment courseFragment) {
            this.courseFragment = courseFragment;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            courseFragment.preferenceHelper.saveData("course_wangqi", "no");
            Bundle bundle = new Bundle();
            bundle.putInt("course_id", courseFragment.list.get(i).getId());
            // A getIsPay of exactly 1 stores "yes"; any other value stores "no".
            if (1 == courseFragment.list.get(i).getIsPay()) {
                courseFragment.preferenceHelper.saveData("is_free_course", "yes");
            }else {
                courseFragment.preferenceHelper.saveData("is_free_course", "no");
            }
            courseFragment.startActvity(DianboCourseDetailActivity.class, bundle);
        }
    }
