/*
 * Builds the price filter tags for CourseFragment's tag flow layout. For each string it inflates
 * R.layout.tv against priceTagContainer without attaching it, and sets the text. setSelected
 * preselects the tag whose text is "全部" and no other tag.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.zyh.sxymiaocai.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

    class CoursePayTagAdapter extends TagAdapter<String> {
        final CourseFragment courseFragment;

        CoursePayTagAdapter(CourseFragment courseFragment, String[] datas) {
            super(datas);
            this.courseFragment = courseFragment;
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv = (TextView) LayoutInflater.from(courseFragment.activity).inflate(R.layout.tv,
                    courseFragment.priceTagContainer, false);
            tv.setText(s);
            return tv;
        }

        @Override
        public boolean setSelected(int position, String s) {
            // The match is by text, not by position, so whichever entry reads "全部" starts
            // selected. s must not be null, or equals cannot be called on it.
            if (s.equals("全部")) {
                return true;
            }
            return false;
        }
    }
