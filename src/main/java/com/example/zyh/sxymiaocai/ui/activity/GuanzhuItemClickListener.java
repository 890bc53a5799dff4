/*
 * Opens TeacherDetailActivity for the followed teacher at the tapped position, passing that
 * teacher's id under "teacher_id".
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.entity.FollowListResponse;

class GuanzhuItemClickListener implements AdapterView.OnItemClickListener {
    final GuanzhuActivity activity;

    GuanzhuItemClickListener(GuanzhuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A null followList makes the tap do nothing at all.
        if (activity.followList != null) {
            FollowListResponse.FollowPage.FollowItem item = activity.followList
                    .get(position);

            Bundle bundle = new Bundle();
            bundle.putInt("teacher_id", item.getTeacherid());
            activity.startActvity(TeacherDetailActivity.class, bundle);

        }
    }
}
