package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.ChapterListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择离线视频的adapter
 * 
 */
public class ChapterSelectAdapter extends BaseListAdapter {
	/**
	 * Callback fired once per row click so the host can start downloading that chapter.
	 */
	public interface DownOneListener {
		void downOne(int postion);
	}

	DownOneListener downOneListener;
	/**
	 * Remembers each row's checked state by position, so recycled rows can restore it when
	 * rebound.
	 */
	HashMap<Integer, Boolean> checkedStates = new HashMap<>();
	/**
	 * Every bind appends the row's checkbox, so recycled views can appear more than once and
	 * indices need not match positions.
	 */
	private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();

	public void setDownOneListener(DownOneListener downOneListener) {
		this.downOneListener = downOneListener;
	}

	public ChapterSelectAdapter(Context context, List dataList) {
		super(context, dataList);
	}

	@Override
	protected BaseListAdapter.ViewHolder createViewHolder(View convertView) {
		return newHolder(convertView);
	}

	protected VodDownloadViewHolder newHolder(View convertView) {
		return new VodDownloadViewHolder(convertView);
	}

	/**
	 * Returns a row's checkbox to the selectable, unchecked state with normal text colour;
	 * position indexes the bound-checkbox list, not the data, so the chapter is also forgotten
	 * as checked and the rows are bound again from that.
	 */
	public void setPositionState(int position) {
		CheckBox check = checkBoxes.get(position);
		TextView textView = (TextView) check.getTag();
		check.setClickable(true);
		check.setChecked(false);
		check.setEnabled(true);
		textView.setTextColor(Color.rgb(78, 78, 78));
		checkedStates.remove(position);
		notifyDataSetChanged();
	}
	/**
	 * Marks every bound checkbox as checked and disables it, greying its label to show it is
	 * queued; every chapter is remembered as checked for the rows bound later.
	 */
	public void addAll(){
			for (int i = 0; i < getCount(); i++) {
				checkedStates.put(i, true);
			}
			if(checkBoxes!=null){
				for (CheckBox checkBox:checkBoxes){
					checkBox.setChecked(true);
					checkBox.setClickable(false);
					checkBox.setEnabled(false);
					TextView textView = (TextView) checkBox.getTag();
					textView.setTextColor(Color.rgb(153, 153, 153));
				}
			}
	}


	@Override
	public int setRootLayout() {
		return R.layout.item_lv_course_download_pop;
	}

	@Override
	public void initViews(int postion, Object dataItem, BaseListAdapter.ViewHolder holder) {
		initViews(postion, (ChapterListResponse.DataBean.CourseVideo) dataItem, (VodDownloadViewHolder) holder);
	}

	public void initViews(int postion, ChapterListResponse.DataBean.CourseVideo dataItem, VodDownloadViewHolder holder) {

		// Chapters are numbered from 1, so position 0 reads as section 1.
		holder.endText.setText("第 " + (postion + 1) + " 节 " + dataItem.getKPointName());
		// The label is kept as the checkbox tag so setPositionState and addAll can recolour it.
		holder.selectBox.setTag(holder.endText);
		holder.selectBox.setOnClickListener(new ChapterClickListener(this, holder, postion));
		// Positions never clicked have no entry and default to unchecked. A checked chapter is
		// queued: its box stays locked and its label grey when the row is bound again.
		boolean checked = checkedStates.get(postion) == null ? false : checkedStates.get(postion);
		holder.selectBox.setChecked(checked);
		holder.selectBox.setClickable(!checked);
		holder.selectBox.setEnabled(!checked);
		holder.endText.setTextColor(checked ? Color.rgb(153, 153, 153) : Color.rgb(78, 78, 78));
		checkBoxes.add(holder.selectBox);

	}
}
