/*
 * Lists course search results in a ListView. A row is inflated only when no recycled view is
 * given, and its views are cached in a CaseViewHolder stored as the row's tag. getView takes that
 * holder back out, and bindView fills it from the course at the position. The screen width read in
 * the constructor sizes the cover image in every holder. setDatas swaps in a new list and asks the
 * ListView to redraw; a null list shows no rows.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.SearchCourseResponse;
import com.example.zyh.sxymiaocai.util.ViewCountFormatter;

import java.util.List;

public class CaseAdapter extends BaseAdapter{
	/**
	 * Screen width in pixels, read once at construction. Each holder derives its cover size from
	 * it.
	 */
	private float screenWidth;
	private LayoutInflater inflater;
	private Context context;
	private List<SearchCourseResponse.CoursePage.CourseItem> items;
	public CaseAdapter(List<SearchCourseResponse.CoursePage.CourseItem> datas,Context context){
		this.items = datas;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		screenWidth = m.widthPixels;
	}

	public void setDatas(List<SearchCourseResponse.CoursePage.CourseItem> datas){
		this.items = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing here.
		return items == null?0:items.size();
	}

	@Override
	public SearchCourseResponse.CoursePage.CourseItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is only the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only fresh rows inflate and build a holder. Recycled rows already carry their holder in
		// the tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_lv_anli_acti,parent,false);
			CaseViewHolder holder = new CaseViewHolder(convertView);
			convertView.setTag(holder);
		}
		SearchCourseResponse.CoursePage.CourseItem item = getItem(position);
		CaseViewHolder holder = (CaseViewHolder) convertView.getTag();
		bindView(item,holder,position);

		return convertView;
	}

	private void bindView(SearchCourseResponse.CoursePage.CourseItem course, CaseViewHolder holder,int position){
		// An IsPay value of 2 gets the VIP tag, and any other value gets the free tag.
		if (2 == course.getIsPay()) {
			holder.tagImage.setImageResource(R.drawable.viphome);
		} else {
			holder.tagImage.setImageResource(R.drawable.mianfeihome);
		}
		// The logo path is trimmed and appended to the static host. Glide shows the placeholder
		// while loading and the error image if the load fails.
		Glide.with(this.context).load("http://static.lessons.example"+ course.getLogo().trim()).placeholder(R.drawable.img_logo).error(R.drawable.load_failed).into(holder.image);
		holder.title.setText(course.getName());
		holder.teacher.setText(course.getEduTeacher().getTeacherName());
		// Live types show the look count and start time. Course types show the play count and
		// hide the time, so a recycled row does not keep a live start. Other sell types leave
		// both fields untouched.
		if ("LECTURELIVE".equals(course.getSellType()) || "LIVE".equals(course.getSellType())) {
			holder.enroll.setText(ViewCountFormatter.wanjiLive(course.getLookCount()));
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(course.getLiveBeginTime() + " 开播");
		} else if ("COURSE".equals(course.getSellType()) || "LECTURECOURSE".equals(course.getSellType())) {
			holder.enroll.setText(ViewCountFormatter.wanji(course.getPagePlaycount()));
			holder.time.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Holds a row's views so the findViewById lookups run once per inflated row, not on every
	 * bind.
	 */
	protected class CaseViewHolder{
		private ImageView image;
		private ImageView tagImage;
		private TextView title;
		private TextView time;
		private TextView teacher;
		private TextView enroll;
		public CaseViewHolder(View convertView){
			image=(ImageView)convertView.findViewById(R.id.imgv_course_anli_acti);
			tagImage = (ImageView) convertView.findViewById(R.id.imgv_tubiao_anli_acti);
			title = (TextView) convertView.findViewById(R.id.tv_course_name_anli_acti);
			time = (TextView) convertView.findViewById(R.id.tv_time_anli_acti);
			teacher = (TextView) convertView.findViewById(R.id.tv_laoshi_anli_acti);
			enroll = (TextView) convertView.findViewById(R.id.tv_baoming_anli_acti);
			final ViewGroup.LayoutParams params = image.getLayoutParams();
			// The cover is a third of the screen wide, with width to height at 3:2. For example, a
			// 1080 px screen gives 360 by 240.
			params.width = (int) (screenWidth / 3);
			params.height = (int) (screenWidth / 3 * 2 / 3);
			image.setLayoutParams(params);
		}
	}
}
