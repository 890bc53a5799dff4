// 提示对话框工具：登录失效（token无效或已过期）时请用户重新登录。
package com.example.zyh.sxymiaocai.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.activity.LoginActivity;

/**
 * Static helpers that build the two-button prompt from the dialog_tishi layout; VipDialog and
 * VipDialogUtil also call show, so all three share the one-prompt-per-screen check on current.
 */
public class DialogUtil {

    // The prompt on screen and its screen; a second prompt on the same screen is not stacked.
    private static Dialog current;

    /**
     * 登录失效提示，“去登录”打开登录界面；登录后该界面关闭，回到原界面。
     */
    public static void popDialog(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The login screen is started with the "fromDialog" extra set to true, which marks the
        // launch as coming from this prompt.
        intent.putExtra("fromDialog", true);
        show(context, "登录已失效，请重新登录", "去登录", intent);
    }

    /**
     * Shows dialog_tishi with msg; the ok button starts intent (if any), both buttons close it.
     */
    static void show(final Context context, String msg, String ok, final Intent intent) {
        // A prompt that is already dismissed, or that belongs to another screen, does not block a
        // new one; if the context is not an Activity, the dialog has no owner activity and the
        // check never matches.
        if (current != null && current.isShowing() && current.getOwnerActivity() == context) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_tishi);
        ((TextView) dialog.findViewById(R.id.tv_msg_tishi_dialog)).setText(msg);
        TextView okView = (TextView) dialog.findViewById(R.id.tv_ok_tishi_dialog);
        okView.setText(ok);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes whichever button was pressed, even
                // when intent is null.
                dialog.dismiss();
                // The cancel view shares this listener, but only the ok view starts the intent.
                if (v.getId() == R.id.tv_ok_tishi_dialog && intent != null) {
                    context.startActivity(intent);
                }
            }
        };
        okView.setOnClickListener(listener);
        dialog.findViewById(R.id.tv_cancel_tishi_dialog).setOnClickListener(listener);
        // Every new prompt overwrites current, so only the most recent prompt is checked by the
        // guard above.
        current = dialog;
        dialog.show();
    }
}
