/*
 * Holds the six views of one teacher-course row (cover, pay icon, name, start time, teacher name
 * and count text), found by id once in the constructor. On each bind, TeacherCourseAdapter resizes
 * coverImage and switches timeText's visibility.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

class TeacherCourseViewHolder extends BaseAdapter.BaseViewHolder{
    ImageView coverImage;
    ImageView iconImage;
    TextView nameText;
    TextView timeText;
    TextView teacherText;
    TextView signupText;

    public TeacherCourseViewHolder(View itemView) {
        super(itemView);
        coverImage = (ImageView) itemView.findViewById(R.id.imgv_course_anli_acti);
        iconImage = (ImageView) itemView.findViewById(R.id.imgv_tubiao_anli_acti);
        nameText = (TextView) itemView.findViewById(R.id.tv_course_name_anli_acti);
        timeText = (TextView) itemView.findViewById(R.id.tv_time_anli_acti);
        teacherText = (TextView) itemView.findViewById(R.id.tv_laoshi_anli_acti);
        signupText = (TextView) itemView.findViewById(R.id.tv_baoming_anli_acti);
    }
}
