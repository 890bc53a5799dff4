package com.example.zyh.sxymiaocai.ui.activity;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Tab bar of "我的直播课": shows the page of the tab picked.
 */
class TabSelectListener implements OnTabSelectListener {
    final MyLiveCourseActivity activity;

    TabSelectListener(MyLiveCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelect(int position) {
        activity.viewPager.setCurrentItem(position);
    }

    /**
     * Picking the tab that is already shown does nothing, since its page is already current.
     */
    @Override
    public void onTabReselect(int position) {
    }
}
