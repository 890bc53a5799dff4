/*
 * Opens LiveCourseDetailActivity for a tapped row of ZhiboFragment's live list and passes the
 * row's id as "course_id". ZhiboFragment attaches a new instance each time it shows live rows.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.activity.LiveCourseDetailActivity;

class ZhiboLiveItemClickListener implements AdapterView.OnItemClickListener {
    final ZhiboFragment zhiboFragment;

    ZhiboLiveItemClickListener(ZhiboFragment zhiboFragment) {
        this.zhiboFragment = zhiboFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle=new Bundle();
        bundle.putInt("course_id",zhiboFragment.liveItems.get(i).getId());
        zhiboFragment.startActvity(LiveCourseDetailActivity.class,bundle);
    }
}
