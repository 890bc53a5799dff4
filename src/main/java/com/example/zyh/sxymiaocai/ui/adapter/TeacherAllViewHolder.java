/*
 * Looks up the views of one row in the all-teachers list: head image, name, grade, a follow check
 * box and good-at text. They are found once in the constructor, for an adapter in this package to
 * fill.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

class TeacherAllViewHolder extends BaseAdapter.BaseViewHolder{
    ImageView headImage;
    TextView teacherName;
    TextView teacherGrade;
    CheckBox followCheck;
    TextView goodAtText;

    public TeacherAllViewHolder(View itemView) {
        super(itemView);
        headImage = (ImageView) itemView.findViewById(R.id.imgv_head_frag_all);
        teacherName = (TextView) itemView.findViewById(R.id.tv_teacher_name_frag_all);
        teacherGrade = (TextView) itemView.findViewById(R.id.tv_teacher_grade_frag_all);
        // The check box is found by an id beginning imgv_, so the layout must declare that id on a
        // CheckBox or this cast throws ClassCastException.
        followCheck = (CheckBox) itemView.findViewById(R.id.imgv_jiaguanzhu_item);
        goodAtText = (TextView) itemView.findViewById(R.id.tv_teacher_shanchang_frag_all);
    }
}
