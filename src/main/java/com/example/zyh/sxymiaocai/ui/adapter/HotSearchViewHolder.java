/*
 * Holds the single text view of a hot-search row, looked up once by id in the constructor so each
 * bind can set its text without another search.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;

class HotSearchViewHolder extends BaseAdapter.BaseViewHolder{
    TextView hotSearchText;

    public HotSearchViewHolder(View itemView) {
        super(itemView);
        hotSearchText = (TextView) itemView.findViewById(R.id.tv_remen_search_item);
    }
}
