/*
 * Lists courses with a cover image, a title and a watch-progress label taken from study history.
 * getView keeps one ItemHolder per row view and bindItem fills it. The progress label compares the
 * seconds played with the course length, which is converted from minutes to seconds.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.PreCourseListResponse;
import com.example.zyh.sxymiaocai.util.WatchTimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class SpecialOfferAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor and by setData; getCount treats null as empty.
     */
    private List<PreCourseListResponse.CourseData.CourseItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Screen width in pixels, read once; each ItemHolder sizes its cover from it.
     */
    private int screenWidth;

    public SpecialOfferAdapter(Context context, List<PreCourseListResponse.CourseData.CourseItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setData(List<PreCourseListResponse.CourseData.CourseItem> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PreCourseListResponse.CourseData.CourseItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The row is inflated with a null parent, so the layout parameters on the root of the
            // item XML are not applied.
            view = inflater.inflate(R.layout.item_lv_tehui, null);
            view.setTag(new ItemHolder(view));
        }
        ItemHolder holder = (ItemHolder) view.getTag();
        bindItem(getItem(i), holder);
        return view;
    }

    private void bindItem(PreCourseListResponse.CourseData.CourseItem item, ItemHolder holder) {
        // The cover URL is the static host followed by the course's logo path.
        String url = "http://static.example" + item.getEduCourse().getLogo();
        Glide.with(context).load(url)
                .placeholder(R.drawable.img_logo)
                .error(R.drawable.load_failed)
                .into(holder.courseImage);
        holder.titleView.setText(item.getEduCourse().getName());
        // Course length in seconds, e.g. 45 minutes gives 2700.
        int totalTime = item.getEduCourseKpoint().getCourseMinutes() * 60;
        int watched = item.getCourseStudyHistory().getPlayTime();
        // Zero seconds played shows the not-watched label in orange. Reaching or passing the
        // length, e.g. 2700 of 2700, shows the finished label in gray. Anything in between shows
        // WatchTimeFormatter's text for the seconds played, also in gray.
        if (watched == 0) {
            holder.progressView.setText("未观看");
            holder.progressView.setTextColor(Color.rgb(255, 130, 86));
        } else if (watched >= totalTime) {
            holder.progressView.setText("已看完");
            holder.progressView.setTextColor(Color.rgb(153, 153, 153));
        } else {
            String time = WatchTimeFormatter.format(watched);
            holder.progressView.setText(time);
            holder.progressView.setTextColor(Color.rgb(153, 153, 153));
        }
    }

    protected class ItemHolder {
        private ImageView courseImage;
        private TextView titleView, progressView;

        public ItemHolder(View convertView) {
            courseImage = (ImageView) convertView.findViewById(R.id.imgv_course_tehui_acti);
            titleView = (TextView) convertView.findViewById(R.id.tv_timu_tehui_acti);
            progressView = (TextView) convertView.findViewById(R.id.tv_totalsj_tehui_acti);

            // The cover is one third of the screen wide at a 3:2 ratio, e.g. a 720 px screen gives
            // 240 by 160.
            ViewGroup.LayoutParams lp = courseImage.getLayoutParams();
            float width = screenWidth / 3.0F;
            lp.width = (int) width;
            lp.height = (int) (width * 2.0F / 3.0F);
            courseImage.setLayoutParams(lp);
        }
    }

}
