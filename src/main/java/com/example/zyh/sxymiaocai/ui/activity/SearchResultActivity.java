/*
 * Shows search results in two tabs, courses and teachers, each a fragment inside a ViewPager that
 * is linked to a SlidingTabLayout. initViews fills the fragment list, binds the views and attaches
 * the pager adapter. initDatas reads "topName" from the launching bundle, shows it in the search
 * box and hands it to both fragments. Tapping back, the search box or the title closes this
 * screen.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.fragment.SearchCourseFragment;
import com.example.zyh.sxymiaocai.ui.fragment.SearchTeacherFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 搜索结果：课程或名师
 */

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView backView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ResultPagerAdapter pagerAdapter;
    /**
     * fragments and titles are parallel by index: position 0 is courses and 1 is teachers, and the
     * adapter reads both arrays.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final String[] titles = new String[]{"课程","名师"};
    /**
     * Both fragments are created as fields, so initDatas can give these same instances the search
     * term.
     */
    private SearchCourseFragment courseFragment = new SearchCourseFragment();
    private SearchTeacherFragment teacherFragment = new SearchTeacherFragment();

    private EditText searchEdit;


    @Override
    public int setRootView() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initViews() {

        // Both comparisons hold for the fixed titles array, so the list ends up with the course
        // fragment and then the teacher fragment, in title order.
        if (titles[0].equals("课程")) {
            fragments.add(courseFragment);
        }
        if (titles[1].equals("名师")) {
            fragments.add(teacherFragment);
        }
        backView = (ImageView) findViewById(R.id.imgv_back_searchresult_acti);
        searchEdit = (EditText) findViewById(R.id.edt_search_result_acti);
        titleView = (TextView) findViewById(R.id.tv_search_result_acti);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_search_acti);
        viewPager = (ViewPager) findViewById(R.id.view_pager_search);

        backView.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        titleView.setOnClickListener(this);

        pagerAdapter = new ResultPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // The limit equals the fragment count (2), which keeps the other tab alive so switching
        // tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void initDatas() {
        // Expects the bundle SearchActivity builds, with the term under "topName".
        Bundle bundle = getData();
        String topName = bundle.getString("topName");
        // searchEdit is assigned in initViews, so this runs only after initViews.
        searchEdit.setText(topName);

        courseFragment.setTopName(topName);
        teacherFragment.setTopName(topName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgv_back_searchresult_acti:
                killSelf();
                break;
            // The search box is an exit here: any tap closes the results so a new term can be
            // entered upstream.
            case R.id.edt_search_result_acti:
                killSelf();
                break;
            case R.id.tv_search_result_acti:
                killSelf();
                break;
        }
    }

    /**
     * The page count comes from fragments and the tab labels from titles, so valid positions are 0
     * and 1 and both arrays must stay the same length.
     */
    private class ResultPagerAdapter extends FragmentStatePagerAdapter{

        public ResultPagerAdapter(FragmentManager fm) {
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
