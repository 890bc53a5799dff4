package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Search icon of the main title bar: opens the search screen.
 */
class SearchClickListener implements View.OnClickListener {
    final MainActivity activity;

    SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new search screen opens on each tap, with no extras.
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
