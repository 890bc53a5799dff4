package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.entity.DianboListEntity;
import com.example.zyh.sxymiaocai.ui.entity.LiveMoreResponse;

/**
 * Recommended course under a live class: stores the course's flags and opens its detail.
 */
class MoreItemClickListener implements AdapterView.OnItemClickListener {
    final LiveCourseDetailActivity.LiveMoreCallback callback;
    final LiveMoreResponse response;

    MoreItemClickListener(LiveCourseDetailActivity.LiveMoreCallback callback, LiveMoreResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LiveCourseDetailActivity activity = callback.activity;
        // position indexes the response page, so the adapter must list the same items in the same
        // order.
        DianboListEntity.DataBean.PageBean item = response.getData().getPage().get(position);
        // Only sellType "COURSE" is a current course; anything else is a past live class.
        activity.sessionStore.saveData("course_wangqi", "COURSE".equals(item.getSellType()) ? "no" : "yes");
        // An isPay of 1 is a free course.
        activity.sessionStore.saveData("is_free_course", 1 == item.getIsPay() ? "yes" : "no");
        // Only the course id goes in the bundle; both flags go through sessionStore under fixed
        // keys.
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", item.getId());
        activity.startActvity(DianboCourseDetailActivity.class, bundle);
    }
}
