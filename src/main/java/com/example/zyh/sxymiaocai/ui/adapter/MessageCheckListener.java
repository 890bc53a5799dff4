/*
 * Check-change handler for a message row. It copies the box's state into the message's checked
 * flag and into the adapter's checkedMap, keyed by the row position taken from the box's tag. It
 * then sets the select-all label on XiaoxiActivity.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.zyh.sxymiaocai.ui.activity.XiaoxiActivity;
import com.example.zyh.sxymiaocai.ui.entity.MessageListResponse;

class MessageCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MessageAdapter owner;
    final MessageListResponse.MessagePage.MessageItem item;

    MessageCheckListener(MessageAdapter _adapter,
                         MessageListResponse.MessagePage.MessageItem _item) {
        this.owner = _adapter;
        this.item = _item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // It fires on user taps and also on the setChecked calls made in bindView, so binding a
        // row also updates checkedMap.
        CheckBox checkBox = (CheckBox) compoundButton;
        int position = (Integer) checkBox.getTag();
        item.setChecked(checkBox.isChecked());
        if (isChecked) {
            owner.checkedMap.put(position, isChecked);
        } else {
            owner.checkedMap.remove(position);
        }
        checkBox.setChecked(checkBox.isChecked());
        // When every row is checked, the label offers to cancel select-all; otherwise it offers
        // select-all. For example, 2 of 5 checked gives "全选".
        if (owner.checkedMap.size() == owner.items.size()) {
            XiaoxiActivity.allSelectView.setText("取消全选");
        } else {
            XiaoxiActivity.allSelectView.setText("全选");
        }
    }

}
