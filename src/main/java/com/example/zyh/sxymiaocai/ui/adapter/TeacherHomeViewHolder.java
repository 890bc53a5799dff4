/*
 * Holds the avatar image and name text of one home-page teacher cell, found by id once.
 * TeacherHomeAdapter resizes headImage and sets both views on each bind.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

/**
 * 讲师
 */
class TeacherHomeViewHolder extends BaseAdapter.BaseViewHolder{
    ImageView headImage;
    TextView nameText;

    public TeacherHomeViewHolder(View itemView) {
        super(itemView);
        headImage = (ImageView) itemView.findViewById(R.id.imgv_head_teacher_home);
        nameText = (TextView) itemView.findViewById(R.id.tv_name_teacher_home);
    }
}
