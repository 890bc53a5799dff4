package com.example.zyh.sxymiaocai.ui.fragment;

import android.support.v4.view.ViewPager;

import com.example.zyh.sxymiaocai.ui.entity.HomeData;

import java.util.List;

/**
 * Home banner pager: moves the dot to the banner shown and pauses the auto-turn while the user
 * drags.
 */
class HomeBannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment homeFragment;
    final List<HomeData.BannerData.BannerItem> bannerData;

    HomeBannerPageChangeListener(HomeFragment homeFragment, List<HomeData.BannerData.BannerItem> bannerData) {
        this.homeFragment = homeFragment;
        this.bannerData = bannerData;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager pages loop over the banners, so the page number is taken modulo their count.
        if (bannerData.size() > 1) {
            // Fewer than two banners leave the dots alone, which also avoids a modulo by zero.
            // Example: 3 banners, page 7 gives dot 1.
            int dot = position % bannerData.size();
            // currentDot must name the dot enabled last, or two dots stay lit.
            homeFragment.dotGroup.getChildAt(homeFragment.currentDot).setEnabled(false);
            homeFragment.dotGroup.getChildAt(dot).setEnabled(true);
            homeFragment.currentDot = dot;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Each state change cancels the pending auto-turn; only idle schedules the next one, 3000
        // ms on, so dragging pauses it.
        homeFragment.autoScrollHandler.removeMessages(0);
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            homeFragment.autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }
}
