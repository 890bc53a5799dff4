/*
 * Collects the views of one followed-teacher row: head image, name, follow check box, grade,
 * good-at text and an emptyLayout linear layout. All of them are found by id once, when the holder
 * is built.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

/**
 * 关注讲师--的展示
 */
class FollowViewHolder extends BaseAdapter.BaseViewHolder{
    ImageView headImage;
    TextView nameText;
    CheckBox followBox;
    TextView gradeText;
    TextView goodAtText;
    LinearLayout emptyLayout;

    public FollowViewHolder(View itemView) {
        super(itemView);
        headImage = (ImageView) itemView.findViewById(R.id.imgv_head_guanzhu_item);
        nameText = (TextView) itemView.findViewById(R.id.tv_teacher_name_item);
        followBox = (CheckBox) itemView.findViewById(R.id.cb_jiaguanzhu_item);
        gradeText = (TextView) itemView.findViewById(R.id.tv_grade_item_myguanzhu);
        // This id, tv_teacher_shanchang_frag_all, is the same one TeacherAllViewHolder uses for
        // its goodAtText, so both row layouts must define it.
        goodAtText = (TextView) itemView.findViewById(R.id.tv_teacher_shanchang_frag_all);
        emptyLayout = (LinearLayout) itemView.findViewById(R.id.ll_wuguanzhu_acti);
    }
}
