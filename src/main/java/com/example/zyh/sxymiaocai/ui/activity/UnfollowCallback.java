/*
 * Handles the reply to an unfollow request. An expired-token message pops a dialog and clears
 * stored data, and a result of "true" deselects the follow button and toasts a confirmation.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

/**
 * 取关
 */

class UnfollowCallback extends JsonCallback<SimpleResponse> {
    final TeacherDetailActivity activity;

    UnfollowCallback(TeacherDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSuccess(SimpleResponse simpleResponse) {
        if (("token无效或已过期").equals(simpleResponse.getMessage())) {
            DialogUtil.popDialog(activity.activity);
            activity.prefs.clearData();
        } else if (("true").equals(simpleResponse.getResult())) {
            activity.followButton.setSelected(false);
            Toast.makeText(activity.activity, "取消关注成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }
}
