/*
 * Binds announcement entries (PageBean) into rows of the item_lv_gonggao_list_acti layout with
 * NoticeViewHolder, showing the title, the trimmed description, a Chinese-style date and the hour
 * and minute. The base adapter calls createViewHolder and the Object overload of initViews, which
 * casts the item and holder and delegates to the typed overload.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.View;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.GonggaoListEntity.DataBean.PageBean;

import java.util.List;

public class NoticeListAdapter extends BaseListAdapter {

	public NoticeListAdapter(Context context, List dataList) {
		super(context, dataList);
	}

	protected NoticeViewHolder newHolder(View convertView) {
		return new NoticeViewHolder(convertView);
	}

	@Override
	public int setRootLayout() {
		return R.layout.item_lv_gonggao_list_acti;
	}

	@Override
	public void initViews(int position, Object dataItem, BaseListAdapter.ViewHolder holder) {
		initViews(position, (PageBean) dataItem, (NoticeViewHolder) holder);
	}

	public void initViews(int position, PageBean dataItem, NoticeViewHolder holder) {
		holder.titleText.setText(dataItem.getTitle());
		holder.descText.setText(dataItem.getDescription().trim());
		String dateTime = dataItem.getUpdateTime();
		// updateTime must be at least 16 characters, or substring throws. The first ten characters
		// are kept and the first '-' becomes 年; below, the other '-' becomes 月 and 日 is added, so
		// "yyyy-MM-dd" shows as "yyyy年MM月dd日".
		String date = dateTime.substring(0, 10).replaceFirst("-", "年");
		holder.dateText.setText(date.replace("-", "月") + "日");
		// Characters 11 to 15 are the "HH:mm" part, shown with 分 after it.
		holder.timeText.setText(dateTime.substring(11, 16) + "分");
	}

	@Override
	protected BaseListAdapter.ViewHolder createViewHolder(View convertView) {
		return newHolder(convertView);
	}

}
