/*
 * Opens GongaoDetailActivity for a tapped notice, passing the notice's id under the key "gg".
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class GongGaoListItemClickListener implements AdapterView.OnItemClickListener {
    final GongGaoListActivity.NoticeListCallback callback;

    GongGaoListItemClickListener(GongGaoListActivity.NoticeListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The tap position indexes pageList directly, so the list rows must follow pageList's
        // order.
        bundle.putInt("gg", callback.activity.pageList.get(position).getId());
        callback.activity.startActvity(GongaoDetailActivity.class, bundle);
    }
}
