// 精品直播列表的adapter（直播页）：封面、免费/VIP图标、课程名、老师和开播时间。
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.LiveListEntity;

import java.util.List;

/**
 * Reuses AudioListViewHolder, so the item layout must provide its cover, name, teacher, time and
 * pay-icon views.
 */
public class LiveListAdapter extends BaseListAdapter<LiveListEntity.DataBean.PageBean, AudioListViewHolder> {

    /**
     * Width in pixels, read once when the adapter is built and used to size every cover.
     */
    private float screenWidth;

    public LiveListAdapter(Context context, List<LiveListEntity.DataBean.PageBean> data) {
        super(context, data);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    protected AudioListViewHolder createViewHolder(View view) {
        return new AudioListViewHolder(view);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_lv_dianbo_list_frag;
    }

    @Override
    public void initViews(int position, LiveListEntity.DataBean.PageBean data, AudioListViewHolder holder) {
        // Same sizing as the other course lists: a third of the screen wide, 3:2.
        ViewGroup.LayoutParams layoutParams = holder.coverView.getLayoutParams();
        // For a 1080-pixel-wide screen the cover is 1080/3 = 360 wide and 360*2/3 = 240 high.
        layoutParams.width = (int) (screenWidth / 3);
        layoutParams.height = (int) (screenWidth / 3 * 2 / 3);
        holder.coverView.setLayoutParams(layoutParams);

        // getLogo is a path appended to the static host. The placeholder shows while loading and
        // load_failed shows on error.
        Glide.with(context)
                .load("http://static.example" + data.getLogo())
                .placeholder(R.drawable.img_logo)
                .error(R.drawable.load_failed)
                .into(holder.coverView);
        holder.nameView.setText(data.getName() + "");
        // A live class with no teacher object shows an empty teacher line instead of failing.
        holder.teacherView.setText(data.getEduTeacher() == null ? "" : data.getEduTeacher().getTeacherName());
        // The start time is shown as the server sends it, followed by the start label.
        holder.watchView.setText(data.getLiveBeginTime() + " 开播");
        // isPay 1 is free; any other value is VIP.
        if (1 == data.getIsPay()) {
            holder.payIcon.setImageResource(R.drawable.mianfeihome);
        } else {
            holder.payIcon.setImageResource(R.drawable.viphome);
        }
    }
}
