/*
 * Handles the reply to GetPwdActivity's request. The server's message is always shown as a toast,
 * and the screen closes only when the result is "true". Network errors show the shared
 * network-error toast.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class GetPwdCallback extends JsonCallback<SimpleResponse> {
    final GetPwdActivity activity;

    GetPwdCallback(GetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        // The toast comes before the result check, so failure messages from the server are shown
        // as well.
        Toast.makeText(activity.activity,
                response.getMessage(), Toast.LENGTH_SHORT).show();
        if ("true".equals(response.getResult())) {
            activity.killSelf();
        }
    }

    @Override
    public void onError() {
        Toast.makeText(activity.activity, R.string.netErr, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }
}
