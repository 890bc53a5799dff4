package com.example.zyh.sxymiaocai.ui.fragment;

import android.graphics.Color;
import android.view.View;

    /**
     * Applies the chosen filters; setRefreshing(true) sets off the refresh, which sends
     * courseRequest with the new params.
     */
    class CourseFilterConfirmListener implements View.OnClickListener {
        final CourseFragment courseFragment;

        CourseFilterConfirmListener(CourseFragment courseFragment) {
            this.courseFragment = courseFragment;
        }

        @Override
        public void onClick(View view) {
            courseFragment.filterPopup.dismiss();
            courseFragment.tvFilter.setSelected(false);
            courseFragment. tvFilter.setTextColor(Color.rgb(78,78,78));
            courseFragment.courseRequest.replaceParam("subjectId",courseFragment.subjectId);
            courseFragment.courseRequest.replaceParam("is_pay",courseFragment.isPay);
            courseFragment.refreshLayout.setRefreshing(true);
        }
    }
