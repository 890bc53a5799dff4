package com.example.zyh.sxymiaocai.ui.fragment;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

    /**
     * Picks the is_pay value at the same index as the tag; priceValues has to match the tag
     * order.
     */
    class CoursePayTagClickListener implements TagFlowLayout.OnTagClickListener {
        final CourseFragment courseFragment;

        CoursePayTagClickListener(CourseFragment courseFragment) {
            this.courseFragment = courseFragment;
        }

        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            courseFragment.is_pay = courseFragment.priceValues[position];
            return true;
        }
    }
