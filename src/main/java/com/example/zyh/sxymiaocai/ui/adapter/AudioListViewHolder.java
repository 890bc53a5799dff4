/*
 * Keeps the cover, pay icon, name, teacher and watch views of one list row, found once per row
 * view. It reads the same view ids as AudioListFragViewHolder, so either holder can bind a row
 * built from the same layout.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;

class AudioListViewHolder extends BaseListAdapter.ViewHolder {
    ImageView coverView;
    ImageView payIcon;
    TextView nameView;
    TextView teacherView;
    TextView watchView;

    public AudioListViewHolder(View root){
        super(root);
        // A missing id leaves its field null rather than failing here, because casting null never
        // throws.
        coverView= (ImageView) root.findViewById(R.id.imgv_course_dianbo_list_frag);
        payIcon= (ImageView) root.findViewById(R.id.imgv_tubiao_dianbo_list_frag);
        nameView= (TextView) root.findViewById(R.id.tv_name_dianbo_list_frag);
        teacherView= (TextView) root.findViewById(R.id.tv_laoshi_dianbo_list_frag);
        watchView= (TextView) root.findViewById(R.id.tv_guankan_dianbo_list_frag);
    }
}
