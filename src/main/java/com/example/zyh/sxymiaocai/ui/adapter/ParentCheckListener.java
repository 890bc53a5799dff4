/*
 * Handles a tap on a course's select box in DownloadParentAdapter. It adds or removes the row
 * position, read from the box tag, in the owner's checkedMap and copies the state onto the
 * CourseSummary. It then sets MyDownloadActivity's select-all button to "取消全选" when every course
 * is ticked, or "全选" otherwise.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.example.zyh.sxymiaocai.ui.activity.MyDownloadActivity;

class ParentCheckListener implements View.OnClickListener {
	final DownloadParentAdapter owner;

	ParentCheckListener(final DownloadParentAdapter owner) {

		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		CheckBox checkBox = (CheckBox) view;
		int pos = (Integer) checkBox.getTag();
		boolean isChecked = checkBox.isChecked();
		if (isChecked) {
			owner.checkedMap.put(pos, isChecked);
		} else {
			owner.checkedMap.remove(pos);
		}

		checkBox.setChecked(checkBox.isChecked());
		owner.getItem(pos).setChecked(isChecked);
		// The equality test works because untick removes a key, so the map size equals the number
		// of ticked courses.
		if (owner.checkedMap.size() == owner.items.size()) {
			MyDownloadActivity.selectAllButton.setText("取消全选");
		} else {
			MyDownloadActivity.selectAllButton.setText("全选");
		}
	}
}
