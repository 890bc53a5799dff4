/*
 * Shows a list of areas with one name per row. setRootLayout names item_lv_district_select as the
 * row layout, createHolder wraps each new row in a DistrictViewHolder, and initViews writes the
 * area name into it.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.View;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.ProvinceResponse.AreaPage.Area;

import java.util.List;

public class DistrictAdapter extends BaseListAdapter {


    public DistrictAdapter(Context mContext,List datas) {
        super(mContext, datas);

    }

    @Override
    protected ViewHolder createHolder(View convertView) {
        return new DistrictViewHolder(convertView);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_lv_district_select;
    }

    @Override
    public void initViews(int position, Object item, ViewHolder viewholder) {
        DistrictViewHolder holder= (DistrictViewHolder) viewholder;
        // Every item must be an Area, or this cast throws.
        Area area= (Area) item;
        holder.nameView.setText(area.getAreaName());
    }
}
