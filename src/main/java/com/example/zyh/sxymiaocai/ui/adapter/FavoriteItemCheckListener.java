/*
 * Click handler for a favorite row's checkbox. It copies the box's new state into the entry's
 * selected flag and into the adapter's checkedPositions, then relabels the select-all button on
 * MyshoucangActivity.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.example.zyh.sxymiaocai.ui.activity.MyshoucangActivity;
import com.example.zyh.sxymiaocai.ui.entity.MyShoucangListEntity;

class FavoriteItemCheckListener implements View.OnClickListener {

    final MyShoucangListEntity.DataBean.PageBean item;
    final FavoriteAdapter owner;

    FavoriteItemCheckListener(FavoriteAdapter _adapter, MyShoucangListEntity.DataBean.PageBean _page) {
        owner = _adapter;
        item = _page;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        // The position comes from the tag that getView set when this row was last bound.
        int position = (Integer) checkBox.getTag();
        boolean checked = checkBox.isChecked();
        if (checked) {
            owner.checkedPositions.put(position, true);
        } else {
            owner.checkedPositions.remove(position);
        }
        item.setSelected(checked);
        // When every row is checked, the label offers to cancel select-all; otherwise it offers
        // select-all. For example, 3 of 3 checked gives "取消全选".
        if (owner.checkedPositions.size() == owner.pages.size()) {
            MyshoucangActivity.allSelectTextView.setText("取消全选");
        } else {
            MyshoucangActivity.allSelectTextView.setText("全选");
        }
    }

}
