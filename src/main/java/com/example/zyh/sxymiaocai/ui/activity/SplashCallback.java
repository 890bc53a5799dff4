/*
 * Handles the splash screen's message. On a first run it opens GuideActivity, otherwise
 * MainActivity, and then it finishes the splash activity with custom transition animations.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.zyh.sxymiaocai.R;

class SplashCallback implements Handler.Callback {
    final QiDongActivity activity;
    SplashCallback(QiDongActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        if (activity.isFirstRun()) {
            activity.startActivity(new Intent(activity, GuideActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
        // Called right after finish, so the switch uses these enter and exit animations.
        activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
