package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.entity.UserResponse;

/**
 * Selects one court. Only the tapped item is marked, and its fields are copied into the activity's
 * selection.
 */
class FenyuanAddressItemClickListener implements AdapterView.OnItemClickListener {
    final FenyuanSelectActivity.CourtListCallback adapter;

    FenyuanAddressItemClickListener(FenyuanSelectActivity.CourtListCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (UserResponse.UserPage.UserInfo userInfo : adapter.activity.courts) {
            userInfo.setSelect_fenyuan(false);
        }

        adapter.activity.courts.get(position).setSelect_fenyuan(true);
        adapter.activity.hasSelection = true;

        adapter.activity.selectedCourtName = adapter.activity.courts.get(position).getName();
        // selectedContact holds the contact name and mobile number joined by ":". For example "Li"
        // and "138" give "Li:138".
        adapter.activity.selectedContact = adapter.activity.courts.get(position).getMoveName()
                + ":" + adapter.activity.courts.get(position).getMoveMobile();
        adapter.activity.selectedAddress = adapter.activity.courts.get(position).getAddress();
        adapter.activity.selectedCourtId = adapter.activity.courts.get(position).getId();
        adapter.activity.courtAdapter.notifyDataSetChanged();
    }
}
