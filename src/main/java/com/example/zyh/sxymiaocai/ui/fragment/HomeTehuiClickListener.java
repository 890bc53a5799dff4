/*
 * Closes HomeFragment's teHuiDialog and then starts TeHuiCourseActivity with a plain Intent from
 * the fragment's activity, carrying no extras. HomeDismissClickListener does only the close.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.example.zyh.sxymiaocai.ui.activity.TeHuiCourseActivity;

class HomeTehuiClickListener implements View.OnClickListener{
    final HomeFragment homeFragment;

    HomeTehuiClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
            homeFragment.teHuiDialog.dismiss();
            homeFragment.startActivity(new Intent(homeFragment.activity, TeHuiCourseActivity.class));
    }
}
