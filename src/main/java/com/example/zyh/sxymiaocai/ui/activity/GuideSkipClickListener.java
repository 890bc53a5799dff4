/*
 * Handles the skip button: it closes the guide and starts MainActivity directly, without the
 * custom transition used when the last page is reached.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideSkipClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.killSelf();
        activity.startActivity(new Intent(activity.activity, MainActivity.class));
    }
}
