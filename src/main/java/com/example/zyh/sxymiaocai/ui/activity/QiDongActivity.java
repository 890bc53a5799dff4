/*
 * Shows a launch screen for two seconds, then hands control to SplashCallback through a delayed
 * Handler message. isFirstRun lets that callback tell the first launch from later ones.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.example.zyh.sxymiaocai.R;

public class QiDongActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_qidong);
        Handler handler = new Handler(new SplashCallback(this));
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Reads the first_run flag, which defaults to true when absent, and stores false on that first
     * read. So only the first call against a fresh preferences file returns true.
     */
    final boolean isFirstRun() {
        SharedPreferences sharedPreferences = getSharedPreferences("ppppppppp", Context.MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences.getBoolean("first_run", true);
        if (isFirstRun) {
            sharedPreferences.edit().putBoolean("first_run", false).commit();
        }
        return isFirstRun;
    }
}
