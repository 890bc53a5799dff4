/*
 * Binds on-demand course list entries (PageBean) into rows of the item_lv_dianbo_list_frag layout
 * with VodListViewHolder. The base adapter gets a holder through createViewHolder and newHolder
 * and passes each item to the Object overload of initViews. That overload casts the item and
 * holder and calls the typed overload, which sizes and loads the cover and fills the name, view
 * count, pay icon and teacher.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.DianboListEntity.DataBean.PageBean;
import com.example.zyh.sxymiaocai.util.ViewCountFormatter;

import java.util.List;

public class VodListAdapter extends BaseListAdapter {
	private Context context;
	private float screenWidth;

	public VodListAdapter(Context context, List dataList) {
		super(context, dataList);
		this.context = context;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The width is read once in the constructor and used for every row's cover size.
		screenWidth = dm.widthPixels;
	}

	protected VodListViewHolder newHolder(View convertView) {

		return new VodListViewHolder(convertView);
	}

	@Override
	public int setRootLayout() {
		return R.layout.item_lv_dianbo_list_frag;
	}

	@Override
	public void initViews(int position, Object dataItem, BaseListAdapter.ViewHolder holder) {
		// The casts throw ClassCastException unless the list holds PageBean and the holder is a
		// VodListViewHolder.
		initViews(position, (PageBean) dataItem, (VodListViewHolder) holder);
	}

	public void initViews(int position, PageBean dataItem, VodListViewHolder holder) {
		ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
		// The cover is a third of the screen wide and two thirds of that high; e.g. 1440 px gives
		// 480 × 320.
		params.width = (int) (screenWidth / 3);
		params.height = (int) ((screenWidth / 3) * 2 / 3);
		holder.coverImage.setLayoutParams(params);
		// The item's logo path is appended to a fixed static host prefix, with img_logo shown
		// while loading and load_failed on error.
		Glide.with(context)
				.load("http://static.example" + dataItem.getLogo())
				.placeholder(R.drawable.img_logo)
				.error(R.drawable.load_failed)
				.into(holder.coverImage);

		// Appending "" turns a null name into the text "null" instead of passing null.
		holder.nameText.setText(dataItem.getName() + "");
		holder.watchText.setText(ViewCountFormatter.wanji(dataItem.getPagePlaycount()));
		// Only an isPay value of exactly 1 shows mianfeihome; every other value shows viphome.
		if (dataItem.getIsPay() == 1)
			holder.iconImage.setImageResource(R.drawable.mianfeihome);
		else
			holder.iconImage.setImageResource(R.drawable.viphome);
		// A null teacher object throws here, so every item must carry one.
		holder.teacherText.setText(dataItem.getEduTeacher().getTeacherName());
	}

	@Override
	protected BaseListAdapter.ViewHolder createViewHolder(View convertView) {
		return newHolder(convertView);
	}

}
