/*
 * Looks up the four child views of one branch-select row, a check box plus name, phone and address
 * text, once when the holder is built. It keeps them in package-private fields so an adapter in
 * this package can fill them directly.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

class BranchSelectViewHolder extends BaseAdapter.BaseViewHolder{
    CheckBox selectBox;
    TextView nameText;
    TextView phoneText;
    TextView addressText;

    public BranchSelectViewHolder(View itemView) {
        super(itemView);
        selectBox = (CheckBox) itemView.findViewById(R.id.cb_select_fenyuan_item);
        nameText = (TextView) itemView.findViewById(R.id.tv_name_fenyuan_select_item);
        phoneText = (TextView) itemView.findViewById(R.id.tv_telephone_fenyuan_select_item);
        addressText = (TextView) itemView.findViewById(R.id.tv_adress_fenyuan_select_item);
    }
}
