// Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx): answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Nothing here can pay, so startPay answers "fail" through the calling activity's
 * onActivityResult (extra "pay_result"), as the plugin's screen does when it closes. Only a
 * test's own setTestAnswer call can make the next pay answer otherwise.
 */
public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;
    private static String testAnswer;

    /** The answer ("success", "fail" or "cancel") for the next startPay only. */
    public static void setTestAnswer(String answer) {
        testAnswer = answer;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo,
            String mode) {
        final Activity activity = (Activity) context;
        final Intent data = new Intent();
        data.putExtra("pay_result", testAnswer != null ? testAnswer : "fail");
        testAnswer = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 0;
    }
}
