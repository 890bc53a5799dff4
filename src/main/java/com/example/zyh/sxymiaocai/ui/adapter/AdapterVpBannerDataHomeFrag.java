/*
 * Feeds a ViewPager an endless banner. getCount reports Integer.MAX_VALUE, and each position maps
 * to an entry of bannerItems by modulo, so swiping never reaches an end. Each page is an inflated
 * ImageView that Glide loads from a fixed host prefix plus the item's image path, with a
 * BannerClickListener for that position. setVPData swaps the list and calls notifyDataSetChanged,
 * which arms pendingCount so that pages the pager already holds are rebuilt.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.HomeData;

import java.util.List;

public class AdapterVpBannerDataHomeFrag extends PagerAdapter {
    Context context;
    /**
     * Counts the getItemPosition calls that still answer POSITION_NONE. It is set to getCount(),
     * which is Integer.MAX_VALUE, so after any refresh every later query in practice answers
     * POSITION_NONE.
     */
    private int pendingCount    = 0;
    private LayoutInflater inflater;
    List<HomeData.BannerData.BannerItem> bannerItems;

    public AdapterVpBannerDataHomeFrag(List<HomeData.BannerData.BannerItem> bannerItems, Context context) {
        this.bannerItems = bannerItems;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setVPData(List<HomeData.BannerData.BannerItem> vpData) {
        this.bannerItems = vpData;
        notifyDataSetChanged();
    }


    // 通知adapter
    @Override
    public void notifyDataSetChanged() {
        pendingCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (pendingCount > 0) {
            pendingCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view;
        if (bannerItems.size() != 0) {
            view = (ImageView) inflater.inflate(R.layout.item_vp_banner_home_frag, container, false);
            // The modulo wraps the huge position index. With 3 items, position 7 shows item 1.
            Glide.with(context).load("http://static.learnhub.example" + bannerItems.get(position % bannerItems.size()).getImageUrl())
                    .placeholder(R.drawable.img_logo)
                    .error(R.drawable.load_failed)
                    .into(view);
            container.addView(view);
            view.setOnClickListener(new BannerClickListener(this,position));
            return view;
        }
        return null;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
