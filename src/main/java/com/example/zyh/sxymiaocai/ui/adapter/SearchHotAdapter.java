/*
 * Shows hot search subjects as single-text rows. It gives BaseListAdapter the row layout, a
 * HotSearchViewHolder factory, and binding that sets each row's text to the subject name.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.View;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.HotSearchResponse;

import java.util.List;

public class SearchHotAdapter extends BaseListAdapter<HotSearchResponse.SubjectPage.Subject,HotSearchViewHolder> {

	@Override
	protected HotSearchViewHolder newHolder(View convertView) {
		return createViewHolder(convertView);
	}

	public SearchHotAdapter(Context context,List<HotSearchResponse.SubjectPage.Subject> data){
		super(context,data);
	}

	/**
	 * This factory is protected, so a subclass can change the holder that newHolder returns.
	 */
	protected HotSearchViewHolder createViewHolder(View convertView){
		return new HotSearchViewHolder(convertView);
	}

	@Override
	public int setRootLayout() {
		return R.layout.item_lv_search_remen_acti;
	}

	@Override
	public void initViews(int position, HotSearchResponse.SubjectPage.Subject subject, HotSearchViewHolder holder){
		holder.hotSearchText.setText(subject.getSName());
	}

}
