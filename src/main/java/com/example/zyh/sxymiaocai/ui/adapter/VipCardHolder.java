/*
 * Holds the views of one membership-card row for a BaseListAdapter. It looks up the name, price,
 * recommendation label, description and card container once, when the row view is created, so
 * binding code can set them without calling findViewById again.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;

class VipCardHolder extends BaseListAdapter.BaseViewHolder {

    TextView nameView, priceView, recommendView, descView;
    RelativeLayout cardLayout;

    public VipCardHolder(View convertView) {
        super(convertView);
        nameView = (TextView) convertView.findViewById(R.id.tv_kaname_vip_item);
        priceView = (TextView) convertView.findViewById(R.id.tv_price_vip_item);
        recommendView = (TextView) convertView.findViewById(R.id.tv_tuijian_nianka_item);
        cardLayout = (RelativeLayout) convertView.findViewById(R.id.rl_card_huiyuan_acti);
        descView = (TextView) convertView.findViewById(R.id.tv_miaoshu_vip_card_item);
    }

}
