/*
 * Applies the wheel choice from the invoice-content dialog to the payment screen: the label shows
 * the item's name and applyType takes its id.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.example.zyh.sxymiaocai.ui.views.WheelView;

/**
 * 发票内容点击事件监听
 */
class InvoiceContentClickListener implements View.OnClickListener {
    final PayTeHuiCourseActivity activity;
    final WheelView wheelView;
    final Dialog dialog;

    InvoiceContentClickListener(PayTeHuiCourseActivity activity, WheelView wheelView, Dialog dialog) {
        this.activity = activity;
        this.wheelView = wheelView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // contentItems lines up index for index with contentOptions, so the wheel position gives
        // the id sent as applytype.
        int index = wheelView.getSeletedIndex();
        // An index of -1, or any index past the list (for example on an empty list), leaves the
        // label and applyType as they were.
        if (index >= 0 && index < activity.contentItems.size()) {
            activity.invoiceContentText.setText(activity.contentItems.get(index).getName());
            activity.applyType = activity.contentItems.get(index).getId();
        }
        // The dialog closes whether or not a valid item was picked.
        dialog.dismiss();
    }
}
