/*
 * Closes GongGaoListActivity through its killSelf when the back view is clicked.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

class GongGaoListBackClickListener implements View.OnClickListener {
    final GongGaoListActivity activity;

    GongGaoListBackClickListener(GongGaoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.killSelf();
    }
}
