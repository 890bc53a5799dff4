/*
 * Handles the filter popup's confirm button. It closes the popup and resets tv_shaixuan's look,
 * then copies into httpRequest the subjectId and is_pay that the tag click listeners picked.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.graphics.Color;
import android.view.View;

    /**
     * Applies the chosen filters; setRefreshing(true) sets off the refresh, which sends
     * httpRequest with the new params.
     */
    class CourseFilterConfirmListener implements View.OnClickListener {
        final CourseFragment courseFragment;

        CourseFilterConfirmListener(CourseFragment courseFragment) {
            this.courseFragment = courseFragment;
        }

        @Override
        public void onClick(View view) {
            courseFragment.popWindow.dismiss();
            courseFragment.tv_shaixuan.setSelected(false);
            courseFragment. tv_shaixuan.setTextColor(Color.rgb(78,78,78));
            // Tag clicks only change the fields, so the picks reach the request here and nowhere
            // else.
            courseFragment.httpRequest.replaceParam("subjectId",courseFragment.subjectId);
            courseFragment.httpRequest.replaceParam("is_pay",courseFragment.is_pay);
            courseFragment.swipeToLoadLayout.setRefreshing(true);
        }
    }
