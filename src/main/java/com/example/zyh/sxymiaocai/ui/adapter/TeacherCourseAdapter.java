/*
 * Lists a teacher's courses one row per item. Each bind sizes the cover to a third of the screen
 * width and loads it with Glide, then uses getSellType to pick the COURSE-style or LIVE-style
 * display. It also sets the pay icon and the teacher's name. Counts are formatted through
 * ViewCountFormatter.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.TeacherCourseResponse;
import com.example.zyh.sxymiaocai.util.ViewCountFormatter;

import java.util.List;

/**
 * 活动页面列表的适配器
 */
public class TeacherCourseAdapter extends BaseAdapter<TeacherCourseResponse.PageData.CourseItem,TeacherCourseViewHolder> {

    private Context context;
    private float screenWidth;

    public TeacherCourseAdapter(Context context, List<TeacherCourseResponse.PageData.CourseItem> dataList) {
        super(context, dataList);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    protected TeacherCourseViewHolder newViewHolder(View view) {
        return new TeacherCourseViewHolder(view);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_lv_anli_acti;
    }

    @Override
    public void initViews(int position, TeacherCourseResponse.PageData.CourseItem courseItem, TeacherCourseViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.coverImage.getLayoutParams();
        // The cover is one third of the screen wide at a 3:2 ratio. The height is computed from
        // the unrounded third, so a 1000 px screen gives a width of 333 and a height of 666.67 / 3
        // = 222.
        lp.width = (int) (screenWidth/3);
        lp.height = (int) ((screenWidth/3)*2/(float) 3);
        holder.coverImage.setLayoutParams(lp);

        // Spaces around the logo path are trimmed before it is joined to the host prefix.
        Glide.with(context)
                .load("http://static.example"+courseItem.getLogo().trim())
                .placeholder(R.drawable.img_logo)
                .error(R.drawable.load_failed)
                .into(holder.coverImage);

        holder.nameText.setText(courseItem.getName());
        // COURSE and LECTURECOURSE hide the time text but keep its space (INVISIBLE) and show
        // getPagePlaycount through wanji. LECTURELIVE and LIVE show the start time and show
        // getLookCount through wanjiLive. Any other sell type leaves both views as they were.
        if("COURSE".equals(courseItem.getSellType())||"LECTURECOURSE".equals(courseItem.getSellType())){
            holder.timeText.setVisibility(View.INVISIBLE);
            holder.signupText.setText(ViewCountFormatter.wanji(courseItem.getPagePlaycount()));
        }else if("LECTURELIVE".equals(courseItem.getSellType())||"LIVE".equals(courseItem.getSellType())){
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(courseItem.getLiveBeginTime()+"开播");
            holder.signupText.setText(ViewCountFormatter.wanjiLive(courseItem.getLookCount()));
        }

        if(1 == courseItem.getIsPay()){
            holder.iconImage.setImageResource(R.drawable.mianfeihome);
        }else{
            holder.iconImage.setImageResource(R.drawable.viphome);
        }
        holder.teacherText.setText(courseItem.getEduTeacher().getTeacherName());
    }
}
