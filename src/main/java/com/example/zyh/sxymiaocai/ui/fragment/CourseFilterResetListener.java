/*
 * Handles the filter popup's reset button. It does the same popup close and tv_shaixuan reset as
 * CourseFilterConfirmListener, but it clears both picks before writing them into the request.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.graphics.Color;
import android.view.View;

    /**
     * Clears both filters: it redraws the tags back to "全部", empties subjectId and is_pay, writes
     * them into the request, and refreshes.
     */
    class CourseFilterResetListener implements View.OnClickListener {
        final CourseFragment courseFragment;

        CourseFilterResetListener(CourseFragment courseFragment) {
            this.courseFragment = courseFragment;
        }

        @Override
        public void onClick(View view) {
            courseFragment.popWindow.dismiss();
            courseFragment.tv_shaixuan.setSelected(false);
            courseFragment.tv_shaixuan.setTextColor(Color.rgb(78,78,78));
            // Either adapter may still be null, so each one is checked. notifyDataChanged makes
            // the adapter redo its selection through setSelected.
            if (courseFragment.tagAdapter!=null) {
                courseFragment.tagAdapter.notifyDataChanged();
            }
            if (courseFragment.priceTagAdapter!=null) {
                courseFragment.priceTagAdapter.notifyDataChanged();
            }
           courseFragment. subjectId = "";
           courseFragment. is_pay = "";
            // These are written before setRefreshing, so the refresh request goes out without the
            // old picks.
            courseFragment.httpRequest.replaceParam("subjectId",courseFragment.subjectId);
            courseFragment.httpRequest.replaceParam("is_pay",courseFragment.is_pay);
            courseFragment.swipeToLoadLayout.setRefreshing(true);
        }
    }
