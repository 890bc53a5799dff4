/*
 * Caches the views of one anli_acti list row, so the owning adapter can rebind a recycled row
 * without calling findViewById again. These are the cover and pay-icon images plus the name, time,
 * teacher and enroll text views. The lookups run in a different order from the field declarations,
 * which does not matter because each one is independent.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;

class CaseViewHolder extends BaseListAdapter.ViewHolder {
    ImageView coverView;
    ImageView payIcon;
    TextView nameView;
    TextView teacherView;
    TextView timeView;
    TextView enrollView;

    public CaseViewHolder(View root){
        super(root);
        coverView= (ImageView) root.findViewById(R.id.imgv_course_anli_acti);
        payIcon= (ImageView) root.findViewById(R.id.imgv_tubiao_anli_acti);
        nameView= (TextView) root.findViewById(R.id.tv_course_name_anli_acti);
        timeView= (TextView) root.findViewById(R.id.tv_time_anli_acti);
        teacherView= (TextView) root.findViewById(R.id.tv_laoshi_anli_acti);
        enrollView= (TextView) root.findViewById(R.id.tv_baoming_anli_acti);

    }
}
