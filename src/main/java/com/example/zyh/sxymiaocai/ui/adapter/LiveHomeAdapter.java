/*
 * Binds the home page's live items into a two-column grid. Each bind sizes the row and its cover
 * image from the screen width, loads the cover with Glide, and fills the name, start time and pay
 * icon. The screen width is read once in the constructor and reused for every row.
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
 * 首页直播adapter
 */
public class LiveHomeAdapter extends BaseAdapter<HomeData.LiveData.LiveItem,LiveHomeViewHolder> {
    private Context context;
    private float screenWidth;


    public LiveHomeAdapter(Context context, List<HomeData.LiveData.LiveItem> dataList) {
        super(context, dataList);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    protected LiveHomeViewHolder newViewHolder(View view) {
        return new LiveHomeViewHolder(view);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_gv_zhibo_home;
    }

    @Override
    public void initViews(int position, HomeData.LiveData.LiveItem item, LiveHomeViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.coursePic.getLayoutParams();
        //不是同一个layoutParams
        ViewGroup.LayoutParams itemParams = holder.itemLayout.getLayoutParams();
        // Each row gets half the screen width left after a 30 dp allowance. With a 1080 px screen
        // and dip2px returning 90, that is (1080 - 90) / 2 = 495 px.
        itemParams.width = (int) ((screenWidth - DensityUtil.dip2px(context,30))/2);
        holder.itemLayout.setLayoutParams(itemParams);

        lp.width = itemParams.width;
        // The cover keeps a 3:2 ratio of the row width: 495 * 2 / 3 = 330 px. A width of 496 gives
        // 330.67, which the int cast truncates to 330.
        lp.height = (int) ((itemParams.width*2)/(float) 3);
        holder.coursePic.setLayoutParams(lp);

        Glide.with(context)
                .load("http://static.example"+item.getLogo())
                .placeholder(R.drawable.img_logo)
                .error(R.drawable.load_failed)
                .into(holder.coursePic);

        holder.courseName.setText(item.getName().trim());
        holder.timeText.setText(item.getLiveBeginTime()+" 开播");

        // Only an isPay of 1 gets mianfeihome; any other value gets viphome.
        if(1 == item.getIsPay()){
            holder.iconPic.setImageResource(R.drawable.mianfeihome);
        }else{
            holder.iconPic.setImageResource(R.drawable.viphome);
        }
    }
}
