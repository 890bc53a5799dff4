/*
 * Handles the reply to the listen-code request sent by GetCodeClickListener. The fixed token
 * message shows DialogUtil's popup and clears stored user data. A true result opens a new
 * codeDialog and posts message 2 with a 3000 ms delay, which LiveCourseHandler turns into
 * dismissing that dialog.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.app.Dialog;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class GetCodeCallback extends JsonCallback<SimpleResponse> {
        final GetCodeClickListener parent;

            GetCodeCallback(final GetCodeClickListener parent) {
                this.parent = parent;
            }

            public void onSuccess(final SimpleResponse response) {
                if ("token无效或已过期".equals(response.getMessage())) {
                    DialogUtil.popDialog(parent.adapter.context);
                    parent.adapter.userStorage.clearData();
                } else if ("true".equals(response.getResult())) {
                    parent.adapter.codeDialog = new Dialog(parent.adapter.context, R.style.dialog);
                    parent.adapter.codeDialog.setContentView(R.layout.dialog_huoqu_tingkema_fenyuan);
                    parent.adapter.codeDialog.show();
                    parent.adapter.handler.sendEmptyMessageDelayed(2, 3000);
                }
            }

            /**
             * Setting the count to zero and re-enabling chuoView undo what the click did, so the
             * next initViews draws the retry label and the user can ask again.
             */
            public void onError() {
                parent.bean.setCount(0);
                parent.holder.chuoView.setEnabled(true);
                parent.holder.chuoView.setClickable(true);
                Toast.makeText(parent.adapter.context, R.string.netErr, Toast.LENGTH_SHORT).show();
            }

            public void onFinish() {
            }
}
