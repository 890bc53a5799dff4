/*
 * Handles the reply to a follow request for a teacher. An expired-token message pops a dialog and
 * clears stored data, while a result of "true" marks the follow button selected and toasts
 * success.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

/**
 * 关注
 */

class FollowCallback extends JsonCallback<SimpleResponse> {
    final TeacherDetailActivity activity;
    FollowCallback(TeacherDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSuccess(SimpleResponse simpleResponse) {
        if (("token无效或已过期").equals(simpleResponse.getMessage())) {
            DialogUtil.popDialog(activity.activity);
            activity.prefs.clearData();
        } else if (("true").equals(simpleResponse.getResult())) {
            activity.followButton.setSelected(true);
            Toast.makeText(activity.activity, "关注成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }
}
