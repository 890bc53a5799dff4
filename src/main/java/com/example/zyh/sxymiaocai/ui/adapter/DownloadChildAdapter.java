/*
 * Lists the download tasks of one course, and each row shows a progress bar, a state name, sizes,
 * a pause/resume button or a play button, and, in select mode, a select box. Selection is tracked
 * twice: checkedPositions maps ticked row positions to true, and each DownLoadTask carries its own
 * checked flag that getView shows. Outside code pushes live progress through flushProgress and
 * flushDownSize, which find a row's views by matching the videoId of the task stored in each
 * view's tag. deleteSelected removes the ticked tasks through DownloadManager, reloads the list
 * for the course and tells ChildDownloadActivity when nothing is left. The play button opens
 * PlayDownloadVideoActivity with every completed task and the chosen video id.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.download.DownLoadTask;
import com.example.zyh.sxymiaocai.download.DownloadConfig;
import com.example.zyh.sxymiaocai.download.DownloadManager;
import com.example.zyh.sxymiaocai.download.TaskState;
import com.example.zyh.sxymiaocai.ui.activity.ChildDownloadActivity;
import com.example.zyh.sxymiaocai.ui.activity.PlayDownloadVideoActivity;
import com.example.zyh.sxymiaocai.util.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadChildAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<DownLoadTask> tasks = new ArrayList<DownLoadTask>();
	private Context context;
	public boolean selectMode = false;
	private boolean allSelected;
	/**
	 * Keys are row positions and each value is true. onClick removes unticked rows, so its size is
	 * the number of ticked rows, and that size is compared with tasks.size() to switch the
	 * select-all label.
	 */
	private Map<Integer, Boolean> checkedPositions = new HashMap<>();
	/**
	 * These lists get one entry per inflated row, added on its first bind; refresh methods find
	 * their view through the task in each tag.
	 */
	private List<TextView> stateViews, downSizeViews;
	private LayoutInflater inflater;
	/**
	 * getView uses this list to tell a newly inflated row from a recycled one, so all three lists
	 * grow together.
	 */
	private List<NumberProgressBar> progressBars;
	/**
	 * Static, so its value is shared by every instance of the adapter; only onClick sets it.
	 */
	public static boolean checkboxClicked = false;

	public DownloadChildAdapter(Context context, List<DownLoadTask> tasks) {
		this.context = context;
		// The cast needs the caller to pass an ArrayList; any other List type throws
		// ClassCastException.
		this.tasks = (ArrayList<DownLoadTask>) tasks;
		inflater = LayoutInflater.from(context);
		stateViews = new ArrayList<>();
		downSizeViews = new ArrayList<>();
		progressBars = new ArrayList<>();
		// PauseResumeListener reaches this manager through its owner to pause and restart tasks.
		downloadManager = new DownloadManager();
	}

	/**
	 * 设置选择框是否显示
	 * 
	 * @param showCb
	 */
	public void setCbShow(boolean showCb) {
		this.selectMode = showCb;
		if (!selectMode) {
			// Leaving select mode unticks every task and empties the position map before the rows
			// are bound again.
			selectAll(false);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 全选与反全选
	 * 
	 * @param isAllChecked
	 */
	public void selectAll(boolean isAllChecked) {
		// Each task's checked flag takes the new value, and the map is filled with every position
		// for true or emptied for false. notifyDataSetChanged then rebinds the rows, so the boxes
		// show the task flags.
		allSelected = isAllChecked;
		if (tasks != null) {
			for (int i = 0; i < tasks.size(); i++) {
				checkedPositions.put(i, true);
				tasks.get(i).setChecked(allSelected);
			}
			if (allSelected) {
				for (int i = 0; i < tasks.size(); i++) {
					checkedPositions.put(i, true);
				}
			} else {
				checkedPositions.clear();
			}
			this.notifyDataSetChanged();
		}
	}

	DownloadManager downloadManager;

	/**
	 * 批量删除
	 */
	public void deleteSelected(int courseId) {
		// With nothing ticked, only a prompt is shown and no task is touched.
		if (checkedPositions.size() == 0) {
			Toast.makeText(context, "请选择要删除的章节!", Toast.LENGTH_SHORT).show();
		} else {
			// Removing entries through the iterator avoids ConcurrentModificationException while
			// walking the key set. The positions still index the old tasks list, because that list
			// is not replaced until after the loop.
			Iterator<Integer> iter = checkedPositions.keySet().iterator();
			while (iter.hasNext()) {
				int pos = iter.next();
				if (checkedPositions.get(pos)) {
					downloadManager.removeTask(tasks.get(pos), true);
					iter.remove();
				}
			}
			// The list is reloaded from the manager for this course instead of being edited in
			// place; the cast again needs an ArrayList.
			tasks = (ArrayList<DownLoadTask>) downloadManager.getTasks(courseId);
			checkedPositions.clear();
			Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			this.notifyDataSetChanged();
			// A null reload skips the "all deleted" callback; only a non-null empty list triggers
			// it.
			if (tasks != null && tasks.size() == 0) {
				// 所有任务都已删除
				ChildDownloadActivity.over();
			}
		}
	}

	/**
	 * 添加数据
	 * 
	 * @param newTasks
	 */
	public void addData(List<DownLoadTask> newTasks) {
		// Replaces the whole list rather than appending to it.
		tasks = (ArrayList<DownLoadTask>) newTasks;
		this.notifyDataSetChanged();
	}

	public void flushProgress(DownLoadTask task) {
		if (progressBars.size() != 0) {
			for (int i = 0; i < progressBars.size(); i++) {
				NumberProgressBar progressBar = progressBars.get(i);
				DownLoadTask barTask = (DownLoadTask) progressBar.getTag();
				// Rows are recycled, so the task in each bar's tag is whichever task was bound
				// there last; matching on videoId finds the right bar.
				if (task.getVideoId() == barTask.getVideoId()) {
					// Multiplying by 100L first keeps the math in long; e.g. 512 of 2048 bytes
					// gives 25. A total of zero shows 0%, as in getView.
					int percent = task.getTotalsize() == 0 ? 0 : (int) ((task.getDownSize() * 100L) / task.getTotalsize());
					progressBar.setProgress(percent);
				}

			}
		}
	}

	public void flushDownSize(DownLoadTask task) {
		if (downSizeViews.size() != 0) {
			for (int i = 0; i < downSizeViews.size(); i++) {
				TextView downSizeView = downSizeViews.get(i);
				// Every tracked size view is made visible, not only the matching one; the next
				// bind hides them again.
				downSizeView.setVisibility(View.VISIBLE);
				DownLoadTask downLoadTask = (DownLoadTask) downSizeView.getTag();
				if (task.getVideoId() == downLoadTask.getVideoId()) {
					// The task stored in the tag may be a different object from the one passed in,
					// so its size is copied across to keep later binds current.
					downLoadTask.setDownSize(task.getDownSize());
					downSizeView.setText("已下载" + task.getDownSizeFormat() + "/");
				}
			}
		}
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of throwing.
		return tasks == null ? 0 : tasks.size();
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
		ChildViewHolder holder = null;

		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.item_exlv_child_download, parent, false);
			holder.progressBar = (NumberProgressBar) convertView.findViewById(R.id.number_download_child);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_download_timu_child);
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_status_download_state);
			holder.downSizeView = (TextView) convertView.findViewById(R.id.tv_status_download_downsize);
			holder.totalSizeView = (TextView) convertView.findViewById(R.id.tv_status_download_totalsize);
			holder.pauseButton = (CheckBox) convertView.findViewById(R.id.tv_button_download_child);
			holder.selectBox = (CheckBox) convertView.findViewById(R.id.cb_check_download_child);
			holder.playButton = (Button) convertView.findViewById(R.id.tv_button_download_play);
			// A maximum of 100 lets the progress value be a plain percentage.
			holder.progressBar.setMax(100);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		DownLoadTask task = getItem(position);
		int percent;
		// The catch covers a zero total size, since long division by zero throws
		// ArithmeticException, and shows 0%; e.g. 3 of 4 bytes gives 75.
		try {
			percent = (int) ((task.getDownSize() * 100L) / task.getTotalsize());
		} catch (Exception e) {
			percent = 0;
		}

		String videoName = task.getVideoName();
		// The video name must contain a dot, or lastIndexOf returns -1 and substring throws.
		String courseName = videoName.substring(0, videoName.lastIndexOf("."));
		// Every '-' in the name stem becomes '/' before the stem is passed to Base64Util.decode
		// for the title; e.g. stem "ab-c" is decoded as "ab/c".
		String encodedName = courseName.replaceAll("-", "/");
		holder.progressBar.setProgress(percent);
		holder.titleView.setText(new String(Base64Util.decode(encodedName)));
		holder.stateView.setText(TaskState.getStateName(task.getState()));
		holder.downSizeView.setText("已下载" + task.getDownSizeFormat() + "/");
		holder.totalSizeView.setText(" 总大小" + task.getTotalSizeFormat());
		// The downloaded size stays hidden on each bind until flushDownSize reveals it.
		holder.downSizeView.setVisibility(View.GONE);
		holder.pauseButton.setText("暂停");
		holder.pauseButton.setTag(holder.playButton);

		// 116: 下载完成
		if (task.getState() == DownloadConfig.STATE_COMPLETED) {
			holder.pauseButton.setVisibility(View.GONE);
			holder.playButton.setVisibility(View.VISIBLE);
		} else {
			holder.pauseButton.setVisibility(View.VISIBLE);
			holder.playButton.setVisibility(View.GONE);
		}
		// 113: 已暂停
		if (task.getState() == DownloadConfig.STATE_PAUSED) {
			holder.pauseButton.setText("继续");
			paused = true;
		} else {
			holder.pauseButton.setText("暂停");
			paused = false;
		}
		holder.pauseButton.setChecked(paused);
		// onClick reads this position back to update checkedPositions and the matching task.
		holder.selectBox.setTag(position);
		holder.selectBox.setOnClickListener(this);
		holder.selectBox.setChecked(task.isChecked());
		// Every bind outside select mode empties the position map.
		if (!selectMode) {
			holder.selectBox.setVisibility(View.GONE);
			checkedPositions.clear();
		} else {
			holder.selectBox.setVisibility(View.VISIBLE);
		}
		holder.pauseButton.setFocusable(true);
		holder.progressBar.setTag(task);
		holder.stateView.setTag(task);
		holder.downSizeView.setTag(task);
		// The video id is boxed as an Integer here, and the play case of onClick unboxes it.
		holder.playButton.setTag(task.getVideoId());
		holder.playButton.setOnClickListener(this);
		// This replaces the playButton tag set a few steps earlier, so the button ends up tagged
		// with its task.
		holder.pauseButton.setTag(task);
		// An inflated row is added to the three lists only once; when it is recycled, only its
		// tags change.
		if (!progressBars.contains(holder.progressBar)) {
			progressBars.add(holder.progressBar);
			stateViews.add(holder.stateView);
			downSizeViews.add(holder.downSizeView);
		}

		// A new listener is set on each bind and replaces the old one, so the button always acts
		// on the task now shown in the row.
		holder.pauseButton.setOnClickListener(new PauseResumeListener(this, task));

		return convertView;
	}

	class ChildViewHolder {
		/**
		 * 标题
		 */
		public TextView titleView;
		/**
		 * 状态
		 */
		public TextView stateView;
		/**
		 * 下载大小
		 */
		public TextView downSizeView;
		/**
		 * 总大小
		 */
		public TextView totalSizeView;
		/**
		 * 进度条
		 */
		public NumberProgressBar progressBar;
		/**
		 * 暂停键
		 */
		public CheckBox pauseButton;
		/**
		 * 选择框
		 */
		public CheckBox selectBox;
		/**
		 * 开始播放
		 */
		public Button playButton;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_check_download_child:
			CheckBox checkBox = (CheckBox) v;
			int pos = (Integer) checkBox.getTag();
			boolean isChecked = checkBox.isChecked();
			if (isChecked) {
				checkedPositions.put(pos, isChecked);
			} else {
				checkedPositions.remove(pos);
			}
			getItem(pos).setChecked(isChecked);
			// When every row is ticked the label on the activity's static view switches to "取消全选",
			// otherwise back to "全选".
			if (checkedPositions.size() == tasks.size()) {
				ChildDownloadActivity.allSelectView.setText("取消全选");
			} else {
				ChildDownloadActivity.allSelectView.setText("全选");
			}
			break;
		case R.id.tv_button_download_child:
			CheckBox pauseButton = (CheckBox) v;
			checkboxClicked = true;
			pauseButton.setChecked(checkboxClicked);
			break;

		case R.id.tv_button_download_play:
			// The playlist holds only completed tasks, in list order, and goes to the player even
			// if the tapped video is the only one.
			ArrayList<DownLoadTask> videos = new ArrayList<>();
			if (tasks != null) {
				for (DownLoadTask task : tasks) {
					if (task.getState() == DownloadConfig.STATE_COMPLETED) {
						videos.add(task);
					}
				}
				int videoId = (Integer) v.getTag();
				Intent intent = new Intent(context, PlayDownloadVideoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("videos", videos);
				bundle.putInt("videoId", videoId);
				// The player receives the list under "videos" and the id under "videoId", both
				// inside a Bundle stored under "datas".
				intent.putExtra("datas", bundle);
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Written by getView and flipped by PauseResumeListener on each pause or resume click.
	 */
	public boolean paused = false;
}
