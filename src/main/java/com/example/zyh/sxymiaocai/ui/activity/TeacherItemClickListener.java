/*
 * Opens the detail screen for the teacher in the tapped row of the teacher list.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Teacher list row: opens the teacher's detail.
 */
class TeacherItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherListActivity.TeacherListCallback callback;

    TeacherItemClickListener(TeacherListActivity.TeacherListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes activity.teachers, so that list must match the adapter rows; only the
        // id is passed on, under "teacher_id".
        bundle.putInt("teacher_id", callback.activity.teachers.get(position).getId());
        callback.activity.startActvity(TeacherDetailActivity.class, bundle);
    }
}
