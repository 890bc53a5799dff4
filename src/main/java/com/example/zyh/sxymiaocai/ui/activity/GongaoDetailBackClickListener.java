/*
 * Closes GongaoDetailActivity through its killSelf when the back view is clicked.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

class GongaoDetailBackClickListener implements View.OnClickListener {
    final GongaoDetailActivity activity;

    GongaoDetailBackClickListener(GongaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.killSelf();
    }
}
