/*
 * Works like CoursePayTagAdapter, but for the subject tags. Each tag is inflated against
 * subjectTagContainer without being attached to it, and the preselection again rests on the text
 * "全部".
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.zyh.sxymiaocai.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

class CourseSubjectTagAdapter extends TagAdapter<String>{
    final CourseFragment courseFragment;

    CourseSubjectTagAdapter(CourseFragment courseFragment, String[] datas) {
        super(datas);
        this.courseFragment = courseFragment;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        TextView tv = (TextView) LayoutInflater.from(courseFragment.activity).inflate(R.layout.tv,
                courseFragment.subjectTagContainer, false);
        tv.setText(s);
        return tv;
    }
    @Override
    public boolean setSelected(int position, String s) {
        // If several entries read "全部", each of them starts selected.
        if (s.equals("全部")) {
            return true;
        }
        return false;
    }
}
