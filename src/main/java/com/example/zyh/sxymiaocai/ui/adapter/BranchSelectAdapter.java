/*
 * Binds court items to rows of a selectable list through the BaseListAdapter hooks for the row
 * layout, the holder factory and per-row binding. Each row shows a check state read from the
 * item's own select flag, then the name, the address and a contact line.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.View;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.CourtListResponse;

import java.util.List;

public class BranchSelectAdapter extends BaseListAdapter<CourtListResponse.CourtPage.CourtItem,BranchSelectViewHolder> {

	/**
	 * This is the same list passed to the superclass. initViews reads each row's selection flag
	 * from it by position.
	 */
	private List<CourtListResponse.CourtPage.CourtItem> items;

	public BranchSelectAdapter(Context context,List<CourtListResponse.CourtPage.CourtItem> data){
		super(context,data);
		items = data;

	}

	@Override
	protected BranchSelectViewHolder newHolder(View convertView) {
		return createViewHolder(convertView);
	}

	protected BranchSelectViewHolder createViewHolder(View view){
		return new BranchSelectViewHolder(view);
	}

	@Override
	public int setRootLayout() {
		return R.layout.item_lv_fenyuan_select;
	}

	@Override
	public void initViews(int position, CourtListResponse.CourtPage.CourtItem fenyuan, BranchSelectViewHolder holder){

		// The position goes into the checkbox tag and straight back out, so postion always equals
		// position. Both branches set the check state, so a recycled row never keeps an earlier
		// tick.
		holder.selectBox.setTag(position);
		int postion = (Integer)holder.selectBox.getTag();
		if (items.get(postion).isSelect_fenyuan()) {
			holder.selectBox.setChecked(true);
    } else {
			holder.selectBox.setChecked(false);
    }

		holder.nameText.setText(fenyuan.getName());
		holder.addressText.setText(fenyuan.getAddress());
		// The contact line joins the two fields with a colon. For example, name A and mobile 123
		// give "A:123".
		holder.phoneText.setText(fenyuan.getMoveName()+":"+fenyuan.getMoveMobile());
	}

}
