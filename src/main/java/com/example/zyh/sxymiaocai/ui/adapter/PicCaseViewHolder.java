/*
 * Caches the cover image, pay icon and course name of one picture-case grid cell. It also keeps
 * the enclosing RelativeLayout, so the adapter can reach the whole cell without another
 * findViewById.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;

class PicCaseViewHolder extends BaseListAdapter.ViewHolder {
    ImageView coverView;
    ImageView payIcon;
    TextView nameView;
    RelativeLayout itemLayout;

    public PicCaseViewHolder(View root){
        super(root);
        coverView= (ImageView) root.findViewById(R.id.imgv_course_pic_anli);
        payIcon= (ImageView) root.findViewById(R.id.imgv_tubiao_pic_anli);
        nameView= (TextView) root.findViewById(R.id.tv_course_name_anli);
        itemLayout= (RelativeLayout) root.findViewById(R.id.rl_gv_lb_item);
    }
}
