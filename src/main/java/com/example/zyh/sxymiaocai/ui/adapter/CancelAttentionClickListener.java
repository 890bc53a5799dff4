/*
 * Opens the adapter's shared cancelDialog when a row's follow box is clicked and wires its two
 * buttons. Confirm goes to ConfirmCancelClickListener, which unfollows this row's position, and
 * the other button goes to DismissCancelClickListener.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.zyh.sxymiaocai.R;

class CancelAttentionClickListener implements View.OnClickListener {
    final MyGuanzhuAdapter adapter;
    final int position;

    CancelAttentionClickListener(final MyGuanzhuAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.cancelDialog.setContentView(R.layout.dialog_cancle_guanzhu);
        adapter.cancelDialog.show();
        // The buttons are looked up after setContentView and get new listeners on every click, so
        // the dialog always acts on the row clicked last.
        TextView confirmButton = (TextView) adapter.cancelDialog.findViewById(R.id.tv_cancle_dialog);
        TextView cancelButton = (TextView) adapter.cancelDialog.findViewById(R.id.tv_quxiao_dialog);
        confirmButton.setOnClickListener(new ConfirmCancelClickListener(this)); // 取消关注对话框的确定按钮

        cancelButton.setOnClickListener(new DismissCancelClickListener(this));
    }
}
