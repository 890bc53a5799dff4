/*
 * Caches the views of one Vod list row: cover and icon images, plus name, teacher and watch text.
 * They are found by id once when the holder is built, so the binding adapter can fill them without
 * repeated lookups.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

class VodListViewHolder extends BaseAdapter.BaseViewHolder{
    ImageView coverImage;
    ImageView iconImage;
    TextView nameText;
    TextView teacherText;
    TextView watchText;

    public VodListViewHolder(View itemView) {
        super(itemView);
        coverImage = (ImageView) itemView.findViewById(R.id.imgv_course_dianbo_list_frag);
        iconImage = (ImageView) itemView.findViewById(R.id.imgv_tubiao_dianbo_list_frag);
        nameText = (TextView) itemView.findViewById(R.id.tv_name_dianbo_list_frag);
        teacherText = (TextView) itemView.findViewById(R.id.tv_laoshi_dianbo_list_frag);
        watchText = (TextView) itemView.findViewById(R.id.tv_guankan_dianbo_list_frag);
    }
}
