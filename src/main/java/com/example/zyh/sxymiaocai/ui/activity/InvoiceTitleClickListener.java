/*
 * Confirms the invoice-title choice from a wheel picker dialog. The selected item is written to
 * the title text, the title and tax-number fields are shown or hidden to match, and the dialog is
 * closed.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.example.zyh.sxymiaocai.ui.views.WheelView;

/**
 * 发票抬头点击事件监听
 */

class InvoiceTitleClickListener implements View.OnClickListener {
    final Dialog dialog;
    final PayTeHuiCourseActivity activity;
    final WheelView wheelView;

    InvoiceTitleClickListener(PayTeHuiCourseActivity activity, WheelView wheelView, Dialog dialog) {
        this.activity = activity;
        this.wheelView = wheelView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.invoiceTitleText.setText(wheelView.getSeletedItem());
        // Reads back the text just set, trimmed. "个人" hides both fields, and every other choice
        // shows them.
        if ("个人".equals(activity.invoiceTitleText.getText().toString().trim())) {
            activity.invoiceTitleEdit.setVisibility(View.GONE);
            activity.taxNumberEdit.setVisibility(View.GONE);
        } else {
            activity.invoiceTitleEdit.setVisibility(View.VISIBLE);
            activity.taxNumberEdit.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
    }
}
