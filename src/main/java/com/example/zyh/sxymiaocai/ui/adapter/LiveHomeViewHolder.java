/*
 * Caches the views of one home-page live row: cover image, pay icon, course name, start time and
 * the enclosing RelativeLayout, all found by id once. On each bind, LiveHomeAdapter resizes
 * itemLayout and coursePic and fills the other views.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

class LiveHomeViewHolder extends BaseAdapter.BaseViewHolder{
    ImageView coursePic;
    ImageView iconPic;
    TextView courseName;
    TextView timeText;
    RelativeLayout itemLayout;

    public LiveHomeViewHolder(View itemView) {
        super(itemView);
        coursePic = (ImageView) itemView.findViewById(R.id.imgv_course_pic_zb_frag);
        iconPic = (ImageView) itemView.findViewById(R.id.imgv_tubiao_pic_zb_frag);
        courseName = (TextView) itemView.findViewById(R.id.tv_course_name_zhibo_frag);
        timeText = (TextView) itemView.findViewById(R.id.tv_time_zhibo_frag);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_gv_zhibo_home_item);
    }
}
