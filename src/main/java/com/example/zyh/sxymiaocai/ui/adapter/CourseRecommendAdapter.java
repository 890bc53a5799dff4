/*
 * Binds course recommendation entries (PageBean) into rows of the item_lv_dianbo_list_frag layout,
 * using AudioListFragViewHolder. The base BaseListAdapter asks for a holder through
 * createViewHolder, which calls newHolder, then passes each data item to the Object overload of
 * initViews. That overload casts the item and holder and calls the typed initViews, which sizes
 * the cover, loads it with Glide and fills the text and pay icon.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.DianboCourseTuijianEntity.DataBean.PageBean;
import com.example.zyh.sxymiaocai.util.ViewCountFormatter;

import java.util.List;

public class CourseRecommendAdapter extends BaseListAdapter {
	private Context context;
	private float screenWidth;

	public CourseRecommendAdapter(Context context, List dataList) {
		super(context, dataList);
		this.context = context;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Screen width is read once here, so each row's cover size uses the width the device had
		// when the adapter was built.
		screenWidth = dm.widthPixels;
	}

	protected AudioListFragViewHolder newHolder(View convertView) {

		return new AudioListFragViewHolder(convertView);
	}

	@Override
	public int setRootLayout() {
		return R.layout.item_lv_dianbo_list_frag;
	}

	@Override
	public void initViews(int position, Object dataItem, BaseListAdapter.ViewHolder holder) {
		// Both casts fail with ClassCastException if the list holds anything other than PageBean
		// or the holder is of another type.
		initViews(position, (PageBean) dataItem, (AudioListFragViewHolder) holder);
	}

	public void initViews(int position, PageBean dataItem, AudioListFragViewHolder holder) {
		ViewGroup.LayoutParams params = holder.coverView.getLayoutParams();
		// The cover is one third of the screen wide with a 3:2 shape; e.g. 1080 px gives 360 ×
		// 240.
		params.width = (int) (screenWidth / 3);
		params.height = (int) ((screenWidth / 3) * 2 / 3);
		holder.coverView.setLayoutParams(params);
		// The logo path from the item is appended to a fixed static host prefix; the placeholder
		// shows while the image loads and load_failed shows if the request fails.
		Glide.with(context)
				.load("http://static.example" + dataItem.getLogo())
				.placeholder(R.drawable.img_logo)
				.error(R.drawable.load_failed)
				.into(holder.coverView);
		holder.nameView.setText(dataItem.getName());
		holder.watchView.setText(ViewCountFormatter.wanji(dataItem.getPagePlaycount()));
		// Only an isPay value of exactly 1 gets the mianfeihome icon; any other value gets
		// viphome.
		if (dataItem.getIsPay() == 1)
			holder.payIcon.setImageResource(R.drawable.mianfeihome);
		else
			holder.payIcon.setImageResource(R.drawable.viphome);
		// Assumes every item carries a teacher object; a null getEduTeacher() throws here.
		holder.teacherView.setText(dataItem.getEduTeacher().getTeacherName());
	}

	@Override
	protected BaseListAdapter.ViewHolder createViewHolder(View convertView) {
		return newHolder(convertView);
	}

}
