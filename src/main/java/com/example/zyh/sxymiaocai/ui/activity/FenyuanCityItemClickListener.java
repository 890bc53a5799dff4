package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.entity.CityResponse;

/**
 * City selection. It shows the chosen name, then reloads the court list filtered by that city's
 * id.
 */
class FenyuanCityItemClickListener implements AdapterView.OnItemClickListener {
    final FenyuanSelectActivity.CityListCallback adapter;
    final CityResponse cityEntity;

    FenyuanCityItemClickListener(FenyuanSelectActivity.CityListCallback adapter, CityResponse cityEntity) {
        this.adapter = adapter;
        this.cityEntity = cityEntity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.activity.cityLabel.setText(cityEntity.getData().getPage().get(position).getAreaName());

        // cityId and start are set before doNet, so the request sends the new filter from the
        // current page index.
        adapter.activity.courtRequest.replaceParam("cityId", cityEntity.getData().getPage().get(position).getId());
        adapter.activity.courtRequest.replaceParam("start", adapter.activity.pageIndex);
        // The refresh spinner and flag are set before the request starts, so its callback can tell
        // this is a refresh.
        adapter.activity.swipeLayout.setRefreshing(true);
        adapter.activity.refreshing = true;
        adapter.activity.courtRequest.doNet();
        adapter.activity.cityPopup.dismiss();
    }
}
