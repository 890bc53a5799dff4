// 只有“确定”按钮的消息对话框，如支付结果；可换消息后再次显示。
package com.example.zyh.sxymiaocai.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.zyh.sxymiaocai.R;

/**
 * A one-button Dialog on the dialog_tishi layout; it is not stored in DialogUtil's current field,
 * so several instances can stack on one screen.
 */
public class MessageDialog extends Dialog {

    private TextView msgView;

    public MessageDialog(Context context, String msg) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_tishi);
        msgView = (TextView) findViewById(R.id.tv_msg_tishi_dialog);
        msgView.setText(msg);
        // The cancel view is hidden with GONE, so the ok view is the only button, and it only
        // dismisses.
        findViewById(R.id.tv_cancel_tishi_dialog).setVisibility(View.GONE);
        findViewById(R.id.tv_ok_tishi_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Changes the text in place, so the same instance can be shown again without being rebuilt.
     */
    public void setMsg(String msg) {
        msgView.setText(msg);
    }
}
