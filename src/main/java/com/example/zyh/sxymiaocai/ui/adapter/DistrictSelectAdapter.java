/*
 * Shows each area item of a city response as a one-text row, using the item_lv_district_select
 * layout and DistrictSelectViewHolder. initViews only copies the area name into nameText and
 * ignores position.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.View;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.CityResponse;

import java.util.List;

/**
 * 选择地区列表的adapter
 */
public class DistrictSelectAdapter extends BaseAdapter<CityResponse.AreaPage.AreaItem,DistrictSelectViewHolder> {
    public DistrictSelectAdapter(Context context, List<CityResponse.AreaPage.AreaItem> dataList) {
        super(context, dataList);
    }

    @Override
    protected DistrictSelectViewHolder newViewHolder(View view) {
        return new DistrictSelectViewHolder(view);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_lv_district_select;
    }

    @Override
    public void initViews(final int position, CityResponse.AreaPage.AreaItem item, DistrictSelectViewHolder holder) {
        // The value from getAreaName goes straight to setText with no trimming or formatting.
        holder.nameText.setText(item.getAreaName());
    }
}
