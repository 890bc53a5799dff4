// 开通VIP提示：课程无试看或试看结束时弹出，“立即开通”打开在线购买界面。
package com.example.zyh.sxymiaocai.ui.dialog;

import android.content.Context;
import android.content.Intent;

import com.example.zyh.sxymiaocai.ui.activity.OnlinebuyActivity;

public class VipDialog {

    public static void showVipDialog(Context context) {
        // The purchase-screen intent has no extras, and DialogUtil.show skips the prompt while
        // another one is showing on the same screen.
        DialogUtil.show(context, "该课程为VIP专享，开通VIP即可观看完整课程", "立即开通",
                new Intent(context, OnlinebuyActivity.class));
    }
}
