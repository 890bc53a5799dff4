/*
 * Forwards a click on its view to killSelf of the given AboutActivity.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutBackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.killSelf();
    }
}
