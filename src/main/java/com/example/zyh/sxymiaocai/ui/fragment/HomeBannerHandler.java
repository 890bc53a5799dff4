/*
 * Auto-scrolls HomeFragment's banner. Each message moves bannerPager one page on and then posts
 * the next message through autoScrollHandler three seconds later, so one message keeps the loop
 * going.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.os.Handler;
import android.os.Message;

class HomeBannerHandler extends Handler {
    final HomeFragment homeFragment;
    HomeBannerHandler(HomeFragment homeFragment){
        this.homeFragment= homeFragment;
    }
    @Override
    public void handleMessage(Message msg) {
        homeFragment.bannerPager.setCurrentItem(homeFragment.bannerPager.getCurrentItem() + 1);
        homeFragment.autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
    }
}
