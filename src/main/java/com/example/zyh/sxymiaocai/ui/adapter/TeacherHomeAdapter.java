/*
 * Shows the home page's teachers as circular avatars with names. Each bind sizes the avatar to a
 * quarter of the screen width left after a 50 dp allowance, loads the picture through Glide with
 * GlideCircleTransform, and sets the name. The screen width is read once in the constructor.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.entity.HomeData;
import com.example.zyh.sxymiaocai.util.DensityUtil;

import java.util.List;

/**
 * 首页展示老师的讲师的adapter
 */
public class TeacherHomeAdapter extends BaseAdapter<HomeData.TeacherData.TeacherItem,TeacherHomeViewHolder>{

    private Context context;
    private float screenWidth;

    public TeacherHomeAdapter(Context context, List<HomeData.TeacherData.TeacherItem> dataList) {
        super(context, dataList);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    protected TeacherHomeViewHolder newViewHolder(View view) {
        return new TeacherHomeViewHolder(view);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_gv_teacher;
    }

    @Override
    public void initViews(int position, HomeData.TeacherData.TeacherItem item, TeacherHomeViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.headImage.getLayoutParams();
        // Width and height use the same value, so the avatar is square. With a 1080 px screen and
        // dip2px returning 150, each side is 930 / 4 = 232.5, truncated to 232.
        float rowWidth = screenWidth-DensityUtil.dip2px(context,50);
        lp.width = (int)(rowWidth/4);
        lp.height = (int)(rowWidth/4);
        holder.headImage.setLayoutParams(lp);

        // The placeholder teacher_zhan shows while loading; unlike the other home adapters here,
        // no error drawable is set.
        Glide.with(context)
                .load("http://static.example"+item.getPicPath().trim())
                .placeholder(R.drawable.teacher_zhan)
                .transform(new GlideCircleTransform(context))
                .into(holder.headImage);
        holder.nameText.setText(item.getTeacherName());
    }

}
