/*
 * Handles a city pick in FenyuanSelectActivity. It shows the city name, points the court request
 * at that city's id and the activity's current pageIndex, and turns on the refresh spinner and the
 * refreshing flag. It then sends the request and closes the city popup.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.entity.CityResponse;

class FenyuanCityItemClickListener implements AdapterView.OnItemClickListener {
    final FenyuanSelectActivity.CityListCallback callback;
    final CityResponse cityEntity;

    FenyuanCityItemClickListener(FenyuanSelectActivity.CityListCallback callback, CityResponse cityEntity) {
        this.callback = callback;
        this.cityEntity = cityEntity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        callback.activity.cityLabel.setText(cityEntity.getData().getPage().get(position).getAreaName());

        callback.activity.courtRequest.replaceParam("cityId", cityEntity.getData().getPage().get(position).getId());
        // The start parameter takes pageIndex as it stands, so picking a city does not reset
        // paging here.
        callback.activity.courtRequest.replaceParam("start", callback.activity.pageIndex);
        callback.activity.swipeLayout.setRefreshing(true);
        // The spinner and the refreshing flag are both set before doNet, so they are already on
        // when the request goes out.
        callback.activity.refreshing = true;
        callback.activity.courtRequest.doNet();
        callback.activity.cityPopup.dismiss();
    }
}
