/*
 * Row clicks read the shared static edit button's label to tell browse mode from edit mode, and
 * pass the tapped course's id to ChildDownloadActivity in a bundle.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Course row of "我的下载": opens the course's downloaded chapters, unless the list is being edited.
 */
class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final MyDownloadActivity activity;

    DownloadItemClickListener(MyDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any label other than "编辑" means edit mode, where row taps do nothing here.
        if (!"编辑".equals(MyDownloadActivity.editButton.getText().toString())) {
            return;
        }
        Bundle bundle = new Bundle();
        // The position indexes activity.courses directly, so that list must be in the same order
        // as the rows shown.
        bundle.putInt("courseid", activity.courses.get(position).getCourseid());
        activity.startActvity(ChildDownloadActivity.class, bundle);
    }
}
