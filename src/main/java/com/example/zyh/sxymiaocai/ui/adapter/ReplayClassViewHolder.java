/*
 * Caches the views of one replay-class row: the cover, the pay icon, and text views for name,
 * teacher, courts, online, chuo, status, start time and over. It also keeps a FrameLayout that
 * groups several child views.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;

class ReplayClassViewHolder extends BaseListAdapter.ViewHolder {
    ImageView coverView;
    TextView nameView;
    TextView courtView;
    TextView onlineView;
    ImageView payIcon;
    TextView teacherView;
    TextView chuoView;
    /**
     * Changing this container's visibility shows or hides all its children at once.
     */
    FrameLayout visibleLayout;
    TextView statusView;
    TextView startTimeView;
    TextView overView;

    public ReplayClassViewHolder(View root){
        super(root);
        chuoView= (TextView) root.findViewById(R.id.tv_chuo_tingke_myyibo_item);
        statusView= (TextView) root.findViewById(R.id.tv_yikaibo_status_item);
        coverView= (ImageView) root.findViewById(R.id.imgv_course_item_yibo);
        // tv_timu_item, tv_teacher_name, tv_courts, tv_start_time and tv_online are the unprefixed
        // forms of the ids that ListenClassViewHolder reads with a w_ prefix.
        nameView= (TextView) root.findViewById(R.id.tv_timu_item);
        visibleLayout= (FrameLayout) root.findViewById(R.id.fl_shifou_visible_myyibo_item);
        teacherView= (TextView) root.findViewById(R.id.tv_teacher_name);
        courtView= (TextView) root.findViewById(R.id.tv_courts);
        payIcon= (ImageView) root.findViewById(R.id.imgv_ispay);
        startTimeView= (TextView) root.findViewById(R.id.tv_start_time);
        overView= (TextView) root.findViewById(R.id.tv_yikaibo_video_over);
        onlineView= (TextView) root.findViewById(R.id.tv_online);
    }
}
