/*
 * Drives the guide pager. Reaching the last page closes the guide and opens MainActivity with a
 * custom enter and exit transition. Any other page moves the enabled indicator dot from
 * currentIndex to the new position.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.support.v4.view.ViewPager;

import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.GuidePagerAdapter;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;
    final GuidePagerAdapter pagerAdapter;

    GuidePageChangeListener(GuideActivity activity, GuidePagerAdapter pagerAdapter) {
        this.activity = activity;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: with 4 pages, selecting index 3 leaves the guide, so the last page never gets
        // an enabled dot.
        if (position == pagerAdapter.getCount() - 1) {
            activity.killSelf();
            activity.startActvity(MainActivity.class, null);
            activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        } else {
            activity.pointSelector.getChildAt(position).setEnabled(true);
            activity.pointSelector.getChildAt(activity.currentIndex).setEnabled(false);
            // currentIndex must name the dot enabled last, so it is updated only after the swap.
            activity.currentIndex = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
