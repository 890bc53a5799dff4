// 特惠课程试看结束提示（未登录时），“去登录”打开登录界面，登录后回到特惠课程。
package com.example.zyh.sxymiaocai.ui.dialog;

import android.content.Context;
import android.content.Intent;

import com.example.zyh.sxymiaocai.ui.activity.LoginActivity;

public class VipDialogUtil {

    public static void showDialog(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The "isTehui" extra set to true marks this login as started from the special-offer trial
        // prompt; like the other prompts, it is skipped if one is already up on this screen.
        intent.putExtra("isTehui", true);
        DialogUtil.show(context, "试看已结束，登录后可继续观看", "去登录", intent);
    }
}
