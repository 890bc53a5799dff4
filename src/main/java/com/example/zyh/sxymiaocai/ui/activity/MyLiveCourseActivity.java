/*
 * Shows live courses in two tabs, upcoming and started, each page a fragment in a ViewPager under
 * a CommonTabLayout. The titles array supplies both the tab entities and the pager's page titles,
 * while the fragments list supplies pages by position, so the two must keep the same order and
 * length. Page changes and tab selection go to listener objects that are given this activity.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.TabEntity;
import com.example.zyh.sxymiaocai.ui.fragment.WeikaiboFragment;
import com.example.zyh.sxymiaocai.ui.fragment.YikaiboFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * 我的直播课
 */

public class MyLiveCourseActivity extends BaseActivity {
    /**
     * Tab labels; the same index is used for the tab entity, the page title and the fragment.
     */
    private String[] titles = {"即将开播", "已开播"};
    CommonTabLayout tabLayout;
    ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private WeikaiboFragment upcomingFragment = new WeikaiboFragment();
    private YikaiboFragment endedFragment = new YikaiboFragment();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ImageView backIcon;
    private TextView titleText;

    @Override
    public int setRootView() {
        return R.layout.activity_mylivecourse;
    }

    @Override
    public void initViews() {
        backIcon = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(R.id.tv_name_title_layout);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_mycoourse_acti);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        titleText.setText("我的直播课");
        backIcon.setOnClickListener(new BackClickListener(MyLiveCourseActivity.this));

        // Both checks compare the array with its own literals, so the upcoming fragment becomes
        // page 0 and the ended fragment page 1.
        if (titles[0].equals("即将开播")) {
            fragments.add(upcomingFragment);
        }
        if (titles[1].equals("已开播")) {
            fragments.add(endedFragment);
        }

        // One tab entity per title, in the same order as the pages.
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i]));
        }

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabData(tabEntities);
        viewPager.addOnPageChangeListener(new PageChangeListener(MyLiveCourseActivity.this));

        tabLayout.setOnTabSelectListener(new TabSelectListener(MyLiveCourseActivity.this));
    }

    @Override
    public void initDatas() {

    }

    /**
     * getItem returns the fragments built in advance, and getCount follows the fragments list.
     * getPageTitle indexes titles with the same position, so titles needs at least as many entries
     * as fragments.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
