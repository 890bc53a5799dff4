/*
 * Handles a province pick in FenyuanSelectActivity. It shows the province name, sets that
 * province's id as the parentId of the city request and sends the request, then closes the
 * province popup.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.entity.ProvinceResponse;

class FenyuanAreaItemClickListener implements AdapterView.OnItemClickListener {
    final FenyuanSelectActivity.ProvinceListCallback callback;
    final ProvinceResponse areaEntity;

    FenyuanAreaItemClickListener(FenyuanSelectActivity.ProvinceListCallback callback, ProvinceResponse areaEntity) {
        this.callback = callback;
        this.areaEntity = areaEntity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        callback.activity.provinceLabel.setText(areaEntity.getData().getPage().get(position).getAreaName());
        int parentId = areaEntity.getData().getPage().get(position).getId();
        // replaceParam swaps out the previous parentId, so each tap asks for the cities under the
        // newly chosen province only.
        callback.activity.cityRequest.replaceParam("parentId", parentId);
        callback.activity.cityRequest.doNet();
        // The popup closes only after the request has been sent.
        callback.activity.provincePopup.dismiss();
    }
}
