/*
 * Opens TeacherDetailActivity for a tapped teacher row of HomeFragment and passes that row's id as
 * "teacher_id".
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.activity.TeacherDetailActivity;
import com.example.zyh.sxymiaocai.ui.entity.HomeData;

class HomeTeacherItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment homeFragment;
    final HomeData teacherEntity;

    /**
     * Keeps the HomeData given at construction. Position i indexes its teacher page list, so the
     * list on screen must come from this object.
     */
    HomeTeacherItemClickListener(HomeFragment homeFragment, HomeData teacherEntity) {
        this.homeFragment = homeFragment;
        this.teacherEntity = teacherEntity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        bundle.putInt("teacher_id", teacherEntity.getTeacherData().getPage().get(i).getId());
        homeFragment.startActvity(TeacherDetailActivity.class, bundle);
    }
}
