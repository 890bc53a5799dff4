package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;

import com.example.zyh.sxylibrary.base.BaseActivity;

/**
 * Back button in a title bar: closes its screen through killSelf.
 */
class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through killSelf, which calls finish.
        activity.killSelf();
    }
}
