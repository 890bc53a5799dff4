/*
 * Closes HomeFragment's teHuiDialog on click and does nothing else. HomeTehuiClickListener also
 * opens a screen.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.view.View;

class HomeDismissClickListener implements View.OnClickListener{
    final HomeFragment homeFragment;

    HomeDismissClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        homeFragment.teHuiDialog.dismiss();
    }
}
