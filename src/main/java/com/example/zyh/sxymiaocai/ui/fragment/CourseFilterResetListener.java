package com.example.zyh.sxymiaocai.ui.fragment;

import android.graphics.Color;
import android.view.View;

    /**
     * Clears both filters: it redraws the tags back to "全部", empties subjectId and isPay, writes
     * them into the request, and refreshes.
     */
    class CourseFilterResetListener implements View.OnClickListener {
        final CourseFragment courseFragment;

        CourseFilterResetListener(CourseFragment courseFragment) {
            this.courseFragment = courseFragment;
        }

        @Override
        public void onClick(View view) {
            courseFragment.filterPopup.dismiss();
            courseFragment.tvFilter.setSelected(false);
            courseFragment.tvFilter.setTextColor(Color.rgb(78,78,78));
            if (courseFragment.subjectTagAdapter!=null) {
                courseFragment.subjectTagAdapter.notifyDataChanged();
            }
            if (courseFragment.payTagAdapter!=null) {
                courseFragment.payTagAdapter.notifyDataChanged();
            }
           // The params must be replaced before setRefreshing starts the reload, or the old filter
           // would still be sent.
           courseFragment. subjectId = "";
           courseFragment. isPay = "";
            courseFragment.courseRequest.replaceParam("subjectId",courseFragment.subjectId);
            courseFragment.courseRequest.replaceParam("is_pay",courseFragment.isPay);
            courseFragment.refreshLayout.setRefreshing(true);
        }
    }
