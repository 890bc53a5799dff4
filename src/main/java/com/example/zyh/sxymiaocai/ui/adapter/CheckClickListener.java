/*
 * Handles a tap on a row checkbox in the watch-history list. It adds or removes the row position
 * in the adapter's selectedMap, copies the new state onto that page entry, and relabels the
 * activity's select-all button. It reads adapter fields directly and casts the adapter's context
 * to GuankanjlActivity.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.example.zyh.sxymiaocai.ui.activity.GuankanjlActivity;
import com.example.zyh.sxymiaocai.ui.entity.GuankanjlEntity;

class CheckClickListener implements View.OnClickListener {
    final WatchHistoryAdapter adapter;

    CheckClickListener(WatchHistoryAdapter adapter) { this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        // The tag is the row position that getView stored. Unboxing it fails if no tag was set.
        int pos = (int) checkBox.getTag();
        boolean check = checkBox.isChecked();

        GuankanjlEntity.DataBean.PageBean page = adapter.pages.get(pos);

        if(check){
            adapter.selectedMap.put(pos, true);
        }else{
            adapter.selectedMap.remove(pos);
        }
        page.setSelected(check);
        checkBox.setChecked(check);

        // When every row is selected (for example, 3 of 3), the button offers 取消全选; otherwise it
        // shows 全选.
        if(adapter.selectedMap.size()==adapter.pages.size()){
            ((GuankanjlActivity) adapter.context).selectAllButton.setText("取消全选");
        }else{
            ((GuankanjlActivity) adapter.context).selectAllButton.setText("全选");
        }
    }
}
