/*
 * Opens DianboCourseDetailActivity for a tapped entry in GuankanjlActivity's list. Before starting
 * it, it writes two flags to the session store from the entry's course. course_wangqi is "no" only
 * for sellType "COURSE", and is_free_course is "yes" only when isPay is 1. The entry's course id
 * goes into the bundle as "course_id".
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.entity.GuankanjlEntity;

class GuankanjlItemClickListener implements AdapterView.OnItemClickListener {
    final GuankanjlActivity activity;

    GuankanjlItemClickListener(GuankanjlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String sellType = activity.pageList.get(position).getEduCourse().getSellType();
        // A null or any other sellType stores "yes".
        if ("COURSE".equals(sellType)) {
            activity.sessionStore.saveData("course_wangqi", "no");
        } else {
            activity.sessionStore.saveData("course_wangqi", "yes");
        }
        Bundle bundle = new Bundle();
        GuankanjlEntity.DataBean.PageBean page = activity.pageList.get(position);
        bundle.putInt("course_id", page.getCourseId());
        int isPay = page.getEduCourse().getIsPay();
        // Any isPay other than 1, including 0, is treated as paid.
        if (1 == isPay) {
            //免费课程
            activity.sessionStore.saveData("is_free_course", "yes");
        } else {
            //付费课程
            activity.sessionStore.saveData("is_free_course", "no");
        }
        // Both flags are written before the new activity starts, matching what
        // CourseItemClickListener stores when switching courses.
        activity.startActvity(DianboCourseDetailActivity.class, bundle);
    }
}
