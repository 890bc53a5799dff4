/*
 * Confirms the invoice-type choice from a wheel picker dialog. The selected item becomes the type
 * text and its id is looked up. The address field is then relabelled for email or postal delivery,
 * and the dialog is closed.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.example.zyh.sxymiaocai.ui.views.WheelView;

/**
 * 发票类型点击事件监听
 */

class InvoiceTypeClickListener implements View.OnClickListener {
    final Dialog dialog;
    final PayTeHuiCourseActivity activity;
    final WheelView wheelView;

    InvoiceTypeClickListener(PayTeHuiCourseActivity activity, WheelView wheelView, Dialog dialog) {
        this.activity = activity;
        this.wheelView = wheelView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.invoiceTypeText.setText(wheelView.getSeletedItem());
        // typeOptions and typeItems are parallel lists: the index of the matching option picks the
        // id from typeItems. If no option matches, invoiceTypeId keeps its previous value, and
        // with duplicate options the last match wins.
        for (int i = 0; i < activity.typeOptions.size(); i++) {
            if (activity.invoiceTypeText.getText().equals(activity.typeOptions.get(i))) {
                activity.invoiceTypeId = activity.typeItems.get(i).getId();
            }
        }
        // The field is cleared for both known types, so an email is not kept as a postal address
        // or the reverse. Any other type leaves the field and its label as they were.
        if ("电子发票".equals(activity.invoiceTypeText.getText().toString().trim())) {
            activity.emailEdit.setText("");
            activity.emailEdit.setHint("请准确填写收取发票的电子邮箱");
            activity.addressLabelText.setText("电子邮箱");
        } else if ("纸质发票".equals(activity.invoiceTypeText.getText().toString().trim())) {
            activity.emailEdit.setText("");
            activity.emailEdit.setHint("请准确填写收取发票的地址");
            activity.addressLabelText.setText("邮寄地址");
        }
        dialog.dismiss();
    }
}
