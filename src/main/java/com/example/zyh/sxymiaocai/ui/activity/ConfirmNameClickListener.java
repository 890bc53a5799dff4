/*
 * Reads the user's ids from the screen's stored preferences, sends the trimmed nickname, and keeps
 * the request on the activity so its inner ModifyNameCallback, bound to that same activity,
 * handles the reply.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxymiaocai.R;

/**
 * Confirm in the nickname dialog: an empty name shakes the field, otherwise the new name is sent
 * and ModifyNameCallback applies it.
 */
class ConfirmNameClickListener implements View.OnClickListener {
    final BaseXinxiActivity activity;

    ConfirmNameClickListener(BaseXinxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isNull trims first, so a name of only spaces also shakes the field.
        if (EditTextUtils.isNull(activity.nameEdit)) {
            activity.nameEdit.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            return;
        }
        RequestParams params = new RequestParams();
        // The stored "uid" is sent as user_id and the stored "uuid" as uid.
        params.addParam("user_id", activity.prefs.getData("uid"));
        params.addParam("uid", activity.prefs.getData("uuid"));
        // Sent trimmed, so "  abc  " goes out as "abc".
        params.addParam("nickname", activity.nameEdit.getText().toString().trim());
        activity.httpRequest = new HttpRequest(true, "https://api.service.example/app/updateNickname",
                params, activity.new ModifyNameCallback());
        activity.httpRequest.doNet();
    }
}
