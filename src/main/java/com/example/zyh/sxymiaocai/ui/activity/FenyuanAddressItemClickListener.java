/*
 * Records the court a user taps in FenyuanSelectActivity's court list. It moves the single
 * selection flag to the tapped court and marks that a choice exists. It copies the court's name,
 * contact, address and id into the activity's selected fields, then redraws the list.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.entity.CourtListResponse;

class FenyuanAddressItemClickListener implements AdapterView.OnItemClickListener {
    final FenyuanSelectActivity.CourtListCallback callback;

    FenyuanAddressItemClickListener(FenyuanSelectActivity.CourtListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing every flag first keeps exactly one court marked after the tap.
        for (CourtListResponse.CourtPage.CourtItem court : callback.activity.courts) {
            court.setSelect_fenyuan(false);
        }

        callback.activity.courts.get(position).setSelect_fenyuan(true);
        // hasSelection only ever becomes true here. Later taps just overwrite the copied fields.
        callback.activity.hasSelection = true;

        callback.activity.selectedCourtName = callback.activity.courts.get(position).getName();
        // selectedContact holds the contact name and mobile number joined by ":". For example "Li"
        // and "138" give "Li:138".
        callback.activity.selectedContact = callback.activity.courts.get(position).getMoveName()
                + ":" + callback.activity.courts.get(position).getMoveMobile();
        callback.activity.selectedAddress = callback.activity.courts.get(position).getAddress();
        // The id is copied along with the display fields, so all five selected fields always
        // describe the same court.
        callback.activity.selectedCourtId = callback.activity.courts.get(position).getId();
        // The redraw makes the moved highlight visible.
        callback.activity.courtAdapter.notifyDataSetChanged();
    }
}
