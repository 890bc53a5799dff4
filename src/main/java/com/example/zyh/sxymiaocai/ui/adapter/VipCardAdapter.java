// 在线购买页的会员充值卡列表adapter：卡名、价格、说明，选中的卡高亮，年卡标“推荐”。
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.PackageResponse;

import java.util.List;

/**
 * Shows one row per purchasable VIP card. Highlighting follows each item's select flag, not the
 * row position.
 */
public class VipCardAdapter extends BaseListAdapter<PackageResponse.PackagePage.PackageItem, VipCardHolder> {

    public VipCardAdapter(Context context, List<PackageResponse.PackagePage.PackageItem> data) {
        super(context, data);
    }

    @Override
    protected VipCardHolder createViewHolder(View view) {
        return new VipCardHolder(view);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_lv_vip_card;
    }

    @Override
    public void initViews(int position, PackageResponse.PackagePage.PackageItem card, VipCardHolder holder) {
        holder.nameView.setText(card.getName());
        // The price is shown as returned, after a yuan sign.
        holder.priceView.setText("￥" + card.getPrice());
        holder.descView.setText(card.getDescription());
        // The recommend badge appears only for names containing "年卡"; a null name hides it.
        holder.recommendView.setVisibility(card.getName() != null && card.getName().contains("年卡") ? View.VISIBLE : View.GONE);
        // The activity marks one card selected and calls notifyDataSetChanged.
        holder.cardLayout.setBackgroundColor(card.isSelect_card() ? Color.rgb(255, 240, 234) : Color.WHITE);
    }
}
