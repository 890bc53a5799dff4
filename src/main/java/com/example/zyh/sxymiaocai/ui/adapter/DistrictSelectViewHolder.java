/*
 * Holds the single text view of a district row, found by id tv_name_item when the holder is built,
 * for DistrictSelectAdapter to fill.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

class DistrictSelectViewHolder extends BaseAdapter.BaseViewHolder{
    TextView nameText;

    public DistrictSelectViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.tv_name_item);
    }
}
