/*
 * Keeps the tab bar of the live-course screen in step with the pager. TabSelectListener does the
 * reverse, so page and tab indexes must match.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Pager of "我的直播课": keeps the tab bar on the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MyLiveCourseActivity activity;

    PageChangeListener(MyLiveCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called after a swipe settles on a new page; moves the tab highlight to that index.
        activity.tabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
