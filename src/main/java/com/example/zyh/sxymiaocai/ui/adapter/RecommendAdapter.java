/*
 * Fills the home page's recommended-course grid. For each video item it sizes the row to half the
 * usable screen width, gives the cover a 3:2 shape, loads the logo with Glide, and sets the name
 * and pay icon. Its rows use PicCaseViewHolder, and the screen width is captured once in the
 * constructor.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.HomeData;
import com.example.zyh.sxymiaocai.util.DensityUtil;

import java.util.List;

/**
 * 首页上面的推荐课程
 */
public class RecommendAdapter extends BaseAdapter<HomeData.VideoData.VideoItem,PicCaseViewHolder> {
    private Context context;
    private float screenWidth;

    public RecommendAdapter(Context context, List<HomeData.VideoData.VideoItem> dataList) {
        super(context, dataList);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    protected PicCaseViewHolder newViewHolder(View view) {
        return new PicCaseViewHolder(view);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_gv_tuijian;
    }

    @Override
    public void initViews(int position, HomeData.VideoData.VideoItem item, PicCaseViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.coverView.getLayoutParams();
        //不是同一个layoutParams
        ViewGroup.LayoutParams itemParams = holder.itemLayout.getLayoutParams();
        // For example, a 720 px screen with dip2px(30) returning 60 gives (720 - 60) / 2 = 330 px
        // per row.
        itemParams.width = (int) ((screenWidth - DensityUtil.dip2px(context,30))/2);
        holder.itemLayout.setLayoutParams(itemParams);

        lp.width = itemParams.width;
        // The cover height is 330 * 2 / 3 = 220 px; widths not divisible by 3 are truncated by the
        // int cast.
        lp.height = (int) ((itemParams.width*2)/(float) 3);
        holder.coverView.setLayoutParams(lp);

        Glide.with(context)
                .load("http://static.example"+item.getLogo())
                .placeholder(R.drawable.img_logo)
                .error(R.drawable.load_failed)
                .into(holder.coverView);

        holder.nameView.setText(item.getName());
        // Any isPay other than 1 falls through to viphome.
        if(1 == item.getIsPay()){
            holder.payIcon.setImageResource(R.drawable.mianfeihome);
        }else{
            holder.payIcon.setImageResource(R.drawable.viphome);
        }
    }
}
