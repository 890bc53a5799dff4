/*
 * When the registration-success dialog is dismissed, closes SuccessFenyuanActivity and opens
 * FenyuanResultActivity, reaching the activity through the RegisterCallback passed in.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.DialogInterface;

/**
 * 分院成功注册退出监听
 */

class FenyuanDismissListener implements DialogInterface.OnDismissListener {
    final SuccessFenyuanActivity.RegisterCallback owner;
    FenyuanDismissListener(SuccessFenyuanActivity.RegisterCallback owner){
        this.owner=owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.activity.killSelf();
        owner.activity.startActvity(FenyuanResultActivity.class, null);
    }
}
