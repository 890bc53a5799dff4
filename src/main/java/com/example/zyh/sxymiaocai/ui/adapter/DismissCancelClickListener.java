/*
 * Cancel button of the unfollow dialog: it only closes the adapter's shared cancelDialog and
 * leaves the follow in place.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;

class DismissCancelClickListener implements View.OnClickListener {
    private final CancelAttentionClickListener parent;

    DismissCancelClickListener(final CancelAttentionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.adapter.cancelDialog.dismiss();
    }
}
