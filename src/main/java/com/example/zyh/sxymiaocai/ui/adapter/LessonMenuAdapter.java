/*
 * Lists download tasks as lesson titles and highlights one selected row. Each title is rebuilt
 * from the task's video file name: the extension is dropped, hyphens become slashes, and the rest
 * is Base64-decoded. resetTextColors stores the selected position and redraws, and getView then
 * colors that row orange and the other rows grey.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.download.DownLoadTask;
import com.example.zyh.sxymiaocai.util.Base64Util;

import java.util.ArrayList;
import java.util.List;

public class LessonMenuAdapter extends BaseAdapter {
	private List<DownLoadTask> tasks = new ArrayList<DownLoadTask>();
	private List<TextView> textViews = new ArrayList<TextView>();
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is highlighted until resetTextColors is called.
	 */
	private int selectedPosition;

	public LessonMenuAdapter(List<DownLoadTask> tasks, Context context) {
		super();
		// Copies the tasks into this adapter's own list, so adding to or removing from the
		// caller's list later does not change what is shown.
		this.tasks.addAll(tasks);
		inflater = LayoutInflater.from(context);
	}

	public void resetTextColors(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public DownLoadTask getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LessonViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_course_mulu_dianbo,parent,false);
			holder = new LessonViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (LessonViewHolder) convertView.getTag();
		}

		String name = getItem(position).getVideoName();
		// A name with no dot makes lastIndexOf return -1, and substring then throws. As an
		// example, "ab-cd.mp4" becomes "ab/cd" before decoding.
		name = name.substring(0, name.lastIndexOf(".")).replaceAll("-", "/");
		// The decoded bytes are turned into text with the platform default charset.
		holder.titleView.setText(new String(Base64Util.decode(name)));
		if(position==selectedPosition){
			holder.titleView.setTextColor(Color.rgb(255, 130, 86));
		}else{
			holder.titleView.setTextColor(Color.rgb(78, 78, 78));
		}
		// Adds each title view once; a recycled view is already in this list.
		if (!textViews.contains(holder.titleView)) {
			textViews.add(holder.titleView);
		}
		return convertView;
	}




	/**
	 * A plain holder kept in the row's tag, because this adapter extends BaseAdapter directly
	 * instead of BaseListAdapter.
	 */
	private class LessonViewHolder{
		private TextView titleView;

		public LessonViewHolder(View root){
			titleView=(TextView) root.findViewById(R.id.tv_jie_course_dianbo);
		}
	}

}
