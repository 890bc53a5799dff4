/*
 * Keeps the single name view of a district row, found once by tv_name_item so that DistrictAdapter
 * can rebind it directly.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;

class DistrictViewHolder extends BaseListAdapter.ViewHolder {
    TextView nameView;

    public DistrictViewHolder(View root){
        super(root);
        nameView=(TextView) root.findViewById(R.id.tv_name_item);
    }
}
