/*
 * On pull-to-refresh, sends HomeFragment's homePageRequest and then its preCourseRequest again.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import com.aspsine.swipetoloadlayout.OnRefreshListener;

class HomeRefreshListener implements OnRefreshListener {
    final HomeFragment homeFragment;
    HomeRefreshListener(HomeFragment homeFragment){
        this.homeFragment= homeFragment;
    }
    @Override
    public void onRefresh() {
        homeFragment.homePageRequest.doNet();
        homeFragment.preCourseRequest.doNet();
    }
}
