/*
 * Keeps the check box and end text of one download row, found once by id in the constructor, so an
 * adapter in this package can set them directly.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

class VodDownloadViewHolder extends BaseAdapter.BaseViewHolder{
    CheckBox selectBox;
    TextView endText;
    public VodDownloadViewHolder(View itemView) {
        super(itemView);
        selectBox = (CheckBox) itemView.findViewById(R.id.cb_down_item_dianbo);
        endText = (TextView) itemView.findViewById(R.id.tv_jieshu_item_dianbo);
    }
}
