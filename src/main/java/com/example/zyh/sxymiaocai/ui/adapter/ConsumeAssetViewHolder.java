/*
 * Keeps the three text views of one consume-asset row, found by id once in the constructor, so
 * binding code can set name, amount and time without calling findViewById again.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

/**
 * 消费资产的 viewholder
 */
class ConsumeAssetViewHolder extends BaseAdapter.BaseViewHolder{
    TextView nameText;
    TextView amountText;
    TextView timeText;

    public ConsumeAssetViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.tv_name_xiaofei_zichan);
        amountText = (TextView) itemView.findViewById(R.id.tv_jine_xiaofei_zichan);
        timeText = (TextView) itemView.findViewById(R.id.tv_time_xiaofei_zichan);
    }
}
