/*
 * Lists downloaded courses as CourseSummary rows, each with a cover, a name, running/finished
 * counts and, in select mode, a select box. checkedMap holds ticked row positions and
 * ParentCheckListener updates it, while each summary keeps its own checked flag that getView
 * shows. The adapter also controls MyDownloadActivity's static empty text and edit button, and it
 * refreshes them each time getCount is called.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.download.CourseSummary;
import com.example.zyh.sxymiaocai.ui.activity.MyDownloadActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadParentAdapter extends BaseAdapter {
	/**
	 * Returns the live map, not a copy, so callers see and can change the adapter's selection.
	 */
	public Map<Integer, Boolean> getCheckedMap() {
		return checkedMap;
	}

	/**
	 * 适配器的逻辑变量
	 */
	private float screenWidth;
	private Context context;
	List<CourseSummary> items = new ArrayList<CourseSummary>();
	private LayoutInflater inflater;
	private boolean selectMode = false;
	/**
	 * Keys are positions of ticked rows, and ParentCheckListener removes a key on untick. Its size
	 * is therefore the ticked count.
	 */
	Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

	public DownloadParentAdapter(Context context, List<CourseSummary> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}



	/**
	 * With one or more courses it hides the empty text and shows the edit button; with a null or
	 * empty list it does the opposite.
	 */
	public void shownotices() {
		if (items != null && items.size() != 0) {
			MyDownloadActivity.emptyText.setVisibility(View.GONE);
			MyDownloadActivity.editButton.setVisibility(View.VISIBLE);
		} else {
			MyDownloadActivity.emptyText.setVisibility(View.VISIBLE);
			MyDownloadActivity.editButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置是否显示checkbox
	 * 
	 * @param isShow
	 */
	public void setIsShow(boolean isShow) {
		this.selectMode = isShow;
		// Turning select mode off unticks every course and empties the map.
		if (!selectMode){
			selectAll(false);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the list outright; the old summaries' checked flags are not carried over.
	 */
	public void setList(List<CourseSummary> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Sets each summary's flag, then fills the map with every position for true or clears it for
	 * false, and rebinds so the boxes show the flags.
	 */
	public void selectAll(boolean isAllChecked) {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setChecked(isAllChecked);
			}
			if (isAllChecked) {
				for (int i = 0; i < items.size(); i++) {
					checkedMap.put(i, true);
				}
			} else {
				checkedMap.clear();
			}
			this.notifyDataSetChanged();

		}
	}

	@Override
	public int getCount() {
		// The activity's empty state is refreshed each time the list asks for the count, for
		// example after notifyDataSetChanged.
		shownotices();
		return items == null ? 0 : items.size();
	}

	@Override
	public CourseSummary getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ParentViewHolder holder = null;
		if (convertView == null) {
			holder = new ParentViewHolder();
			convertView = inflater.inflate(R.layout.item_exlv_parent_download, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_course_name_download_parent);
			holder.coverView = (ImageView) convertView.findViewById(R.id.imgv_course_download_parent);
			holder.tagView = (TextView) convertView.findViewById(R.id.tv_biaoshi_download_parent);
			convertView.setTag(holder);
			// The box is looked up after setTag, but the holder is the same object, so recycled
			// rows still find it.
			holder.selectBox = (CheckBox) convertView.findViewById(R.id.cb_check_download_parent);
		} else {
			holder = (ParentViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams params = holder.coverView.getLayoutParams();
		params.width = (int) (screenWidth / 3);
		// The cover is a third of the screen wide with a 3:2 shape; e.g. 720 px gives 240 × 160.
		params.height = (int) ((screenWidth / 3) * 2 / 3);
		holder.coverView.setLayoutParams(params);
		CourseSummary courseSummary = getItem(position);
		holder.nameView.setText(courseSummary.getCoursename());
		// The total is the finished count plus the running count; e.g. 2 running and 3 done shows
		// 5.
		holder.tagView.setText("运行中 " + courseSummary.getDowning() + " 已完成 " + courseSummary.getDown() + " 总下载 "
				+ (courseSummary.getDown() + courseSummary.getDowning()));
		Glide.with(context).load(courseSummary.getLogo()).placeholder(R.drawable.img_logo).error(R.drawable.load_failed)
				.into(holder.coverView);
		holder.selectBox.setVisibility(View.GONE);
		if (selectMode) {
			holder.selectBox.setVisibility(View.VISIBLE);
		} else {
			// Binding outside select mode empties the map, matching the boxes being hidden.
			checkedMap.clear();
		}
		holder.selectBox.setTag(position);
		// A new listener is made per bind; it reads the position from the box tag, so recycled
		// rows act on their current course.
		holder.selectBox.setOnClickListener(new ParentCheckListener(this));
		holder.selectBox.setChecked(courseSummary.isChecked());
		
		return convertView;
	}

	class ParentViewHolder {
		/**
		 * 课程封面
		 */
		private ImageView coverView;
		/**
		 * 课程名称
		 */
		public TextView nameView;
		/**
		 * 标示
		 */
		private TextView tagView;
		/**
		 * checkbox
		 */
		public CheckBox selectBox;
	}

}
