package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.example.zyh.sxymiaocai.ui.activity.BannerDetailActivity;

class BannerClickListener implements View.OnClickListener {
    final int position;
    final AdapterVpBannerDataHomeFrag adapter;

    BannerClickListener(final AdapterVpBannerDataHomeFrag adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Uses the same modulo as the adapter, read at click time, so it works on whatever list
        // setVPData last set.
        String address = adapter.bannerItems.get(position % adapter.bannerItems.size()).getLinkAddress().trim();
        if (address.contains("http://") || address.contains("https://")) {
            Intent intent = new Intent(adapter.context, BannerDetailActivity.class);
            intent.putExtra("banner_title", adapter.bannerItems.get(position % adapter.bannerItems.size()).getTitle().trim());
            intent.putExtra("banner_link", address);
            adapter.context.startActivity(intent);
        }
    }

}
