/*
 * Binds course list rows for BaseListAdapter. The base class uses setRootLayout's layout, builds
 * an AudioListViewHolder through createViewHolder and calls initViews for each row. initViews
 * sizes the cover from the screen width read once in the constructor, then loads the logo with
 * Glide from a fixed host prefix. It also fills in the name, the formatted play count, the teacher
 * and a pay icon.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.util.ViewCountFormatter;
import com.example.zyh.sxymiaocai.ui.entity.DianboListEntity;

import java.util.List;

public class DianboListAdapter extends BaseListAdapter<DianboListEntity.PageResult.CourseItem, AudioListViewHolder> {

    private float screenWidth;
    private Context context;

    public DianboListAdapter(Context context, List data) {
        super(context, data);

        this.context = context;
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
    public void initViews(int position, DianboListEntity.PageResult.CourseItem data, AudioListViewHolder holder) {

        ViewGroup.LayoutParams layoutParams = holder.coverView.getLayoutParams();
        // The cover is a third of the screen width at a 3:2 ratio; on a 1080 px wide screen that
        // is 360 by 240.
        float itemWidth = screenWidth / 3;
        layoutParams.width = (int) itemWidth;
        layoutParams.height = (int) (itemWidth * 2 / 3);// 根据屏幕宽度，计算aar_img=3:2

        holder.coverView.setLayoutParams(layoutParams);

        String path = "http://static.learnhub.example" + data.getLogo().trim();
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.img_logo)
                .error(R.drawable.load_failed)
                .into(holder.coverView);
        // Appending an empty string turns a null name into the text null rather than passing null
        // to setText.
        holder.nameView.setText(data.getName() + "");
        holder.watchView.setText(ViewCountFormatter.wanji(data.getPagePlaycount()));
        holder.teacherView.setText(data.getEduTeacher().getTeacherName() + "");
        // An isPay of 1 shows the mianfeihome drawable; any other value shows viphome.
        if (1 == data.getIsPay()) {
            holder.payIcon.setImageResource(R.drawable.mianfeihome);
        } else {
            holder.payIcon.setImageResource(R.drawable.viphome);
        }
    }


}
