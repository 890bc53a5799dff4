/*
 * Opens LiveCourseDetailActivity for a tapped row of HomeFragment's live list and passes that
 * row's id as "course_id".
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.activity.LiveCourseDetailActivity;
import com.example.zyh.sxymiaocai.ui.entity.HomeData;

class HomeLiveItemClickListener implements AdapterView.OnItemClickListener{
    final HomeFragment homeFragment;
    final HomeData liveEntity;

    /**
     * The HomeData is fixed when the listener is built. The tap position indexes its live page
     * list, so the rows shown must come from this same object.
     */
    HomeLiveItemClickListener(HomeFragment homeFragment, HomeData liveEntity) {
        this.homeFragment = homeFragment;
        this.liveEntity = liveEntity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle=new Bundle();
        bundle.putInt("course_id",liveEntity.getLiveData().getPage().get(i).getId());
        homeFragment.startActvity(LiveCourseDetailActivity.class,bundle);
    }
}
