/*
 * Caches the five views of one evaluation row: user avatar, name, rating bar, content and time.
 * They are found by id once in the constructor and kept in package-private fields, so an adapter
 * in the same package can set them directly on each bind.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

/**
 * 评论的viewholder
 */
class EvaluationViewHolder extends BaseAdapter.BaseViewHolder{
    ImageView avatar;
    TextView nameText;
    RatingBar ratingBar;
    TextView contentText;
    TextView timeText;


    public EvaluationViewHolder(View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.imgv_yonghu_head_itempingjia);
        nameText = (TextView) itemView.findViewById(R.id.tv_yonghu_item_pignjia);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar_pingjia_item);
        contentText = (TextView) itemView.findViewById(R.id.tv_pingjia_content_item);
        timeText = (TextView) itemView.findViewById(R.id.tv_pingjiashijian_item_lv);
    }
}
