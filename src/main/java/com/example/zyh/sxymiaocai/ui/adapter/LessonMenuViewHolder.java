/*
 * Holds the title and trial views of one lesson-menu row. The title uses the same id,
 * tv_jie_course_dianbo, that LessonMenuAdapter's own holder reads.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;

class LessonMenuViewHolder extends BaseListAdapter.ViewHolder{
    TextView titleView;
    TextView trialView;

    public LessonMenuViewHolder(View root){
        super(root);
        titleView=(TextView) root.findViewById(R.id.tv_jie_course_dianbo);
        trialView=(TextView) root.findViewById(R.id.tv_shiting_mulu);
    }
}
