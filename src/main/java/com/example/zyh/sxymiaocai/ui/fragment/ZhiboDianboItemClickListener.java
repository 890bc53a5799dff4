/*
 * Opens DianboCourseDetailActivity for a tapped row of ZhiboFragment's dianbo list and passes its
 * id as "course_id". It first stores "course_wangqi" as "yes", and "is_free_course" as "yes" when
 * getIsPay is 1 or "no" otherwise.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.activity.DianboCourseDetailActivity;

class ZhiboDianboItemClickListener implements AdapterView.OnItemClickListener {
    final ZhiboFragment zhiboFragment;

    ZhiboDianboItemClickListener(ZhiboFragment zhiboFragment) {
        this.zhiboFragment = zhiboFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        zhiboFragment.preferences.saveData("course_wangqi", "yes");
        Bundle bundle = new Bundle();
        // Position i indexes dianboItems, which must hold the same rows, in the same order, that
        // the dianbo adapter shows.
        bundle.putInt("course_id", zhiboFragment.dianboItems.get(i).getId());
        if (1 == zhiboFragment.dianboItems.get(i).getIsPay()) {
            zhiboFragment.preferences.saveData("is_free_course", "yes");
        }else {
            zhiboFragment.preferences.saveData("is_free_course", "no");
        }
        zhiboFragment.startActvity(DianboCourseDetailActivity.class, bundle);
    }
}
