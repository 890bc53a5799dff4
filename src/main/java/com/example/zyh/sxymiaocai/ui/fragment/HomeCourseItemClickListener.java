package com.example.zyh.sxymiaocai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.activity.DianboCourseDetailActivity;
import com.example.zyh.sxymiaocai.ui.entity.HomeData;

/**
 * Recommended course on the home tab: stores the course's flags and opens its detail.
 */
class HomeCourseItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment homeFragment;
    final HomeData courseEntity;

    HomeCourseItemClickListener(HomeFragment homeFragment, HomeData courseEntity) {
        this.homeFragment = homeFragment;
        this.courseEntity = courseEntity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row i must be item i of the page list, read at click time from the data passed in.
        HomeData.VideoData.VideoItem item = courseEntity.getVideoData().getPage().get(i);
        // Only sellType "COURSE" is a current course; anything else is a past live class.
        homeFragment.dataStore.saveData("course_wangqi", "COURSE".equals(item.getSellType()) ? "no" : "yes");
        // An isPay of 1 is a free course.
        homeFragment.dataStore.saveData("is_free_course", 1 == item.getIsPay() ? "yes" : "no");
        // The flags are saved before the detail starts, so they are in place when it opens.
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", item.getId());
        homeFragment.startActvity(DianboCourseDetailActivity.class, bundle);
    }
}
