/*
 * Handles the reply to JihuoCardActivity's request. An expired-token message shows the login
 * dialog and clears the stored preferences. Otherwise the server message is shown as a toast. On a
 * "true" result, the member type and end date are saved as "vip" and "vipdate", any running
 * countdown thread is stopped, a countdown may be started, and the screen closes.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.UserResult;
import com.example.zyh.sxymiaocai.util.DateUtil;

class JihuoCardCallback extends JsonCallback<UserResult> {
    final JihuoCardActivity activity;

    JihuoCardCallback(JihuoCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserResult response) {
        if ("token无效或已过期".equals(response.getMessage())) {
            DialogUtil.popDialog(activity.activity);
            activity.prefs.clearData();
        } else {
            Toast.makeText(activity.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
            if ("true".equals(response.getResult())) {
                int memberType = response.getData().getMemberRecord().getMemberType();
                String endDate = response.getData().getMemberRecord().getEndDate();

                // memberType is stored as its decimal string, e.g. 2 becomes "2".
                activity.prefs.saveData("vip", String.valueOf(memberType));
                activity.prefs.saveData("vipdate", endDate);

                long now = System.currentTimeMillis();
                // DateUtil.parseTime turns endDate into a millisecond timestamp, so it can be
                // compared with currentTimeMillis.
                long endDateTimestamp = DateUtil.parseTime(endDate);

                // The running countdown is stopped whether or not a new one starts, so an old
                // countdown never outlives this update.
                if (SXYApplication.countdownThread != null && SXYApplication.countdownThread.isAlive()) {
                    SXYApplication.countdownThread.stop();
                }
                // start a countdown only when the membership ends within the next day
                if (now < endDateTimestamp) {
                    // Example: an end date two hours ahead gives timeDiff 7,200,000 ms, under
                    // 86,400,000, so a countdown of that length starts. An end date three days
                    // ahead, or one already past, starts none.
                    long timeDiff = endDateTimestamp - now;
                    if (timeDiff <= 86400000L) {
                        new SXYApplication.VipCountdownThread(timeDiff).start();
                    }
                }
                // The screen closes only on a "true" result. Failures leave it open with the
                // server's message shown.
                activity.killSelf();
            }
        }
    }

    @Override
    public void onError() {
        Toast.makeText(activity, R.string.netErr, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }
}
