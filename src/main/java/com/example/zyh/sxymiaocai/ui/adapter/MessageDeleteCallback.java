/*
 * Handles the server reply to MessageAdapter.deleteChecked. An expired-token message pops the
 * dialog from DialogUtil and clears the saved session data. A result of "true" shows the refresh
 * indicator on XiaoxiActivity, resets its edit controls and hides the adapter's checkboxes.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.activity.XiaoxiActivity;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class MessageDeleteCallback extends JsonCallback<SimpleResponse> {

    final MessageAdapter owner;

    MessageDeleteCallback(MessageAdapter _adapter) {
        owner = _adapter;
    }

    @Override
    public void onError() {
        Toast.makeText(owner.context, R.string.netErr, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        // The token case is matched by exact message text and is checked before the result field.
        if ("token无效或已过期".equals(response.getMessage())) {
            DialogUtil.popDialog(owner.context);
            owner.session.clearData();
        } else if ("true".equals(response.getResult())) {
            // The adapter's list is not changed here; the deleted rows stay in items after this
            // callback returns.
            XiaoxiActivity.swipeLayout.setRefreshing(true);
            XiaoxiActivity.editView.setText("编辑");
            XiaoxiActivity.bottomBar.setVisibility(View.GONE);
            // setShow(false) unchecks every item and empties checkedMap.
            owner.setShow(false);
        }
    }

    @Override
    public void onFinish() {

    }
}
