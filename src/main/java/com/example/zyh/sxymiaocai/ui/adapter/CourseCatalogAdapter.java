/*
 * Turns each course video of a chapter list into a catalog row with a numbered title, a trial
 * marker and a title colour that marks the selected item. On every bind, the marker's visibility
 * is decided from the is_free_course, uid and vip values in shared preferences together with the
 * item's getIsfree flag.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.ChapterListResponse;

import java.util.List;

/**
 * 课程目录的adapter
 */
public class CourseCatalogAdapter extends BaseAdapter<ChapterListResponse.PageData.CourseVideo,LessonMenuViewHolder> {

    private PreferenceHelper sharedStore;
    public CourseCatalogAdapter(Context context, List<ChapterListResponse.PageData.CourseVideo> dataList) {
        super(context, dataList);
        sharedStore = new PreferenceHelper(context);
    }

    @Override
    protected LessonMenuViewHolder newViewHolder(View view) {
        return new LessonMenuViewHolder(view);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_course_mulu_dianbo;
    }

    @Override
    public void initViews(final int position, ChapterListResponse.PageData.CourseVideo item, LessonMenuViewHolder holder) {
        // Numbering is one-based, so position 0 shows as 第 1 节 followed by the point name.
        holder.titleView.setText("第 " + (position+1)+" 节  "+item.getKPointName());

        // When is_free_course is yes the marker is hidden. If it is neither yes nor no, trialView
        // keeps whatever visibility it already had.
        if("yes".equals(sharedStore.getData("is_free_course"))){
            holder.trialView.setVisibility(View.GONE);
        }else if("no".equals(sharedStore.getData("is_free_course"))){
            // With a null or empty uid, the marker shows exactly when getIsfree is 1. With a uid,
            // it follows the same rule only if vip is "1"; otherwise it is hidden.
            if (sharedStore.getData("uid")==null||"".equals(sharedStore.getData("uid"))){
                if(1 == item.getIsfree()){
                    holder.trialView.setVisibility(View.VISIBLE);
                }else{
                    holder.trialView.setVisibility(View.GONE);
                }
            }else{
                if("1".equals(sharedStore.getData("vip"))){
                    if(1 == item.getIsfree()){
                        holder.trialView.setVisibility(View.VISIBLE);
                    }else{
                        holder.trialView.setVisibility(View.GONE);
                    }
                }else{
                    holder.trialView.setVisibility(View.GONE);
                }
            }
        }

        if(item.isSelect()){
            holder.titleView.setTextColor(Color.rgb(255,130,86));
        }else{
            holder.titleView.setTextColor(Color.rgb(78,78,78));
        }

    }
}
