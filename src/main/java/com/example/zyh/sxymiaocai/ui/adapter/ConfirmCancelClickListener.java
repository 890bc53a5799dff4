/*
 * Confirm button of the unfollow dialog: it closes the dialog, then asks the adapter to unfollow
 * the position held by its parent listener.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener {
    private final CancelAttentionClickListener parent;

    ConfirmCancelClickListener(final CancelAttentionClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        parent.adapter.cancelDialog.dismiss();
        parent.adapter.cancelAttention(parent.position);
    }
}
