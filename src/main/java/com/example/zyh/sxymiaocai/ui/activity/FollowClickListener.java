/*
 * Sends a follow or unfollow request for the teacher in the clicked row, based on the state the
 * checkbox is in when the click arrives. The row's teacher entry is updated only when the server's
 * result is "true". Every other path flips the box back so it matches the server: a missing uid,
 * an expired token, a rejected request or a network error.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxymiaocai.ui.adapter.TeacherListAdapter;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;
import com.example.zyh.sxymiaocai.ui.entity.TeacherListResponse;

/**
 * Follow box of a teacher row. A checked box follows the teacher, an unchecked one unfollows; a
 * guest is sent to log in and the box goes back.
 */
class FollowClickListener implements TeacherListAdapter.OnGuanzhuClickListener {
    final TeacherListActivity.TeacherListCallback callback;

    FollowClickListener(TeacherListActivity.TeacherListCallback callback, TeacherListResponse response) {
        this.callback = callback;
    }

    @Override
    public void onGuanzhuClick(View view, int position) {
        final TeacherListActivity activity = callback.activity;
        final CheckBox box = (CheckBox) view;
        String uid = activity.prefs.getData("uid");
        // A null or empty stored uid counts as a guest.
        if (uid == null || "".equals(uid)) {
            box.setChecked(!box.isChecked());
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        // Captured once, so the async answer can restore the state from before this click even if
        // the box is touched again meanwhile.
        final boolean follow = box.isChecked();
        // position indexes activity.teachers, so that list must line up with the rows the adapter
        // shows.
        final TeacherListResponse.TeacherListPage.TeacherListItem teacher = activity.teachers.get(position);
        RequestParams params = new RequestParams();
        params.addParam("userid", uid);
        params.addParam("teacherid", teacher.getId());
        params.addParam("type", 1);
        // cancel is 1 for a follow and 0 for an unfollow, matching the endpoint chosen below.
        params.addParam("cancel", follow ? 1 : 0);
        String url = follow ? "https://app.academy.example/api/insertUserAttention"
                : "https://app.academy.example/api/delUserAttention";
        new HttpRequest(true, url, params, new JsonCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse simpleResponse) {
                // An expired token undoes the toggle, pops the dialog and clears stored data, so
                // the next click takes the guest path.
                if ("token无效或已过期".equals(simpleResponse.getMessage())) {
                    box.setChecked(!follow);
                    DialogUtil.popDialog(activity);
                    activity.prefs.clearData();
                } else if ("true".equals(simpleResponse.getResult())) {
                    // The row keeps its state when the list is drawn again.
                    teacher.setIsNotAttention(String.valueOf(follow));
                    Toast.makeText(activity, follow ? "关注成功" : "取消关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    box.setChecked(!follow);
                }
            }

            @Override
            public void onError() {
                box.setChecked(!follow);
            }

            @Override
            public void onFinish() {
            }
        }).doNet();
    }
}
