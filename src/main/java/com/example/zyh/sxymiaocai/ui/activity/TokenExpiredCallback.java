/*
 * Handles the server reply to a token check. When the message equals the fixed token text, it
 * shows DialogUtil's popup on the activity, clears the activity's dataStore and closes
 * downloadPopup if it is open. Errors and completion are ignored.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.TokenCheckResponse;

class TokenExpiredCallback extends JsonCallback<TokenCheckResponse> {

        final DianboCourseDetailActivity activity;

            TokenExpiredCallback(final DianboCourseDetailActivity activity) {

                this.activity = activity;
            }

        public void onSuccess(final TokenCheckResponse response) {
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(activity.activity);
                activity.dataStore.clearData();
                // The null check covers a popup that was never created, and isShowing skips one
                // that is already closed.
                if (activity.downloadPopup != null && activity.downloadPopup.isShowing()) {
                    activity.downloadPopup.dismiss();
                }
            }
        }

        public void onError() {
        }

        public void onFinish() {
        }
}
