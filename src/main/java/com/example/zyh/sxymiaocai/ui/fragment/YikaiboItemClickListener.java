/*
 * Opens the live course screen for a tapped row, sending the row's course id as "course_id". The
 * tap position is used as an index into fragment.items, so that list must line up with the rows
 * shown.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.activity.LiveCourseDetailActivity;

/**
 * Row of the live classes already started: opens the live class.
 */
class YikaiboItemClickListener implements AdapterView.OnItemClickListener {
    final YikaiboFragment fragment;

    YikaiboItemClickListener(YikaiboFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", fragment.items.get(i).getCourseId());
        fragment.startActvity(LiveCourseDetailActivity.class, bundle);
    }
}
