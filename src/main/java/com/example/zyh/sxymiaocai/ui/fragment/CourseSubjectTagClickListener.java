package com.example.zyh.sxymiaocai.ui.fragment;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Saves the subject id for the clicked tag; subjectIds has to line up one to one with the tags
 * shown.
 */
class CourseSubjectTagClickListener implements TagFlowLayout.OnTagClickListener {
    final CourseFragment courseFragment;

    CourseSubjectTagClickListener(CourseFragment courseFragment) {
        this.courseFragment = courseFragment;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        courseFragment.subjectId = courseFragment.subjectIds.get(position);
        return true;
    }
}
