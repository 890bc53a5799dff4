/*
 * Caches the views of one listen-class row: the cover and pay images, plus text views for name,
 * teacher, courts, online, modify, chuo and start time. Its fields are public, but the class is
 * package-private, so only adapters in this package can reach them.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;

class ListenClassViewHolder extends BaseListAdapter.ViewHolder {
    public ImageView coverView;
    public ImageView payIcon;
    public TextView nameView;
    public TextView teacherView;
    public TextView courtView;
    public TextView onlineView;
    public TextView modifyView;
    public TextView chuoView;
    public TextView startTimeView;

    public ListenClassViewHolder(View root){
        super(root);
        // The three tingke and start-time lookups come first, but the order has no effect because
        // each findViewById is independent.
        modifyView= (TextView) root.findViewById(R.id.tv_modify_tingke_item);
        chuoView= (TextView) root.findViewById(R.id.tv_chuo_tingke_item);
        startTimeView= (TextView) root.findViewById(R.id.w_tv_start_time);

        coverView= (ImageView) root.findViewById(R.id.imgv_course_item);
        payIcon= (ImageView) root.findViewById(R.id.w_imgv_ispay);
        // tv_timu_item is also the name id that ReplayClassViewHolder reads. The other ids here
        // carry a w_ prefix.
        nameView= (TextView) root.findViewById(R.id.tv_timu_item);
        teacherView= (TextView) root.findViewById(R.id.w_tv_teacher_name);
        courtView= (TextView) root.findViewById(R.id.w_tv_courts);
        onlineView= (TextView) root.findViewById(R.id.w_tv_online);
    }
}
