/*
 * Opens a teacher's detail from a tapped search row, passing the teacher's int id under
 * "teacher_id". The row position indexes fragment.teachers directly, so that list must stay in
 * step with what the adapter shows.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.activity.TeacherDetailActivity;

/**
 * Teacher search result: opens the teacher's detail.
 */
class SearchTeacherItemClickListener implements AdapterView.OnItemClickListener {
    final SearchTeacherFragment fragment;

    SearchTeacherItemClickListener(SearchTeacherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        bundle.putInt("teacher_id", fragment.teachers.get(i).getId());
        fragment.startActvity(TeacherDetailActivity.class, bundle);
    }
}
