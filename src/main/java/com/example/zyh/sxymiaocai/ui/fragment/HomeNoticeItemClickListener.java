/*
 * Opens the detail screen for a tapped notice in the home marquee. The marquee position indexes
 * straight into the notice page list of the HomeData passed in, so that list must match the
 * marquee's items in both order and count.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.example.zyh.sxymiaocai.ui.activity.GongaoDetailActivity;
import com.example.zyh.sxymiaocai.ui.entity.HomeData;
import com.sunfusheng.marqueeview.MarqueeView;

/**
 * Notice in the home marquee: opens its detail, with the notice id under "gg".
 */
class HomeNoticeItemClickListener implements MarqueeView.OnItemClickListener {
    final HomeFragment homeFragment;
    final HomeData noticeEntity;

    HomeNoticeItemClickListener(HomeFragment homeFragment, HomeData noticeEntity) {
        this.homeFragment = homeFragment;
        this.noticeEntity = noticeEntity;
    }

    @Override
    public void onItemClick(int position, TextView textView) {
        Bundle bundle = new Bundle();
        bundle.putInt("gg", noticeEntity.getNoticeData().getPage().get(position).getAid());
        homeFragment.startActvity(GongaoDetailActivity.class, bundle);
    }
}
