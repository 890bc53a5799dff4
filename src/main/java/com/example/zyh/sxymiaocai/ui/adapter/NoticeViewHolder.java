/*
 * Keeps the five views of one notice row (an image, title, description, date and time text), found
 * by id once when the holder is created. Binding code can then set them directly without looking
 * them up again.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

/**
 * 公告的Adapter的viewholder
 */
class NoticeViewHolder extends BaseAdapter.BaseViewHolder{
    ImageView imageView;
    TextView titleText;
    TextView descText;
    TextView dateText;
    TextView timeText;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imgv_gonggao_item);
        titleText = (TextView) itemView.findViewById(R.id.tv_title_gonggao_item);
        descText = (TextView) itemView.findViewById(R.id.tv_decript_gonggao_item);
        dateText = (TextView) itemView.findViewById(R.id.tv_gonggao_riqi_item);
        timeText = (TextView) itemView.findViewById(R.id.tv_gonggao_time_item);
    }
}
