package com.example.zyh.sxymiaocai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.activity.DianboCourseDetailActivity;
import com.example.zyh.sxymiaocai.ui.entity.SearchCourseResponse;

/**
 * Course search result: stores the course's flags and opens its detail.
 */
class SearchCourseItemClickListener implements AdapterView.OnItemClickListener {
    final SearchCourseFragment fragment;

    SearchCourseItemClickListener(SearchCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row i is item i of courseItems, the list the adapter is built over.
        SearchCourseResponse.CoursePage.CourseItem item = fragment.courseItems.get(i);
        // Only sellType "COURSE" is a current course; anything else is a past live class.
        fragment.dataStore.saveData("course_wangqi", "COURSE".equals(item.getSellType()) ? "no" : "yes");
        // An isPay of 1 is a free course.
        fragment.dataStore.saveData("is_free_course", 1 == item.getIsPay() ? "yes" : "no");
        // The flags are saved before the detail starts, so they are in place when it opens.
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", item.getId());
        fragment.startActvity(DianboCourseDetailActivity.class, bundle);
    }
}
