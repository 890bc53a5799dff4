/*
 * Drives a resend-code countdown on a single shared timer. getInstance stores the target view and
 * the closing text in static fields, then hands back the one instance. Each tick shows the
 * remaining whole seconds and blocks clicks; finishing restores the retry text and clickability.
 */
package com.example.zyh.sxymiaocai.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class CaptchaTimer extends CountDownTimer {

    private static CaptchaTimer instance;
    private TextView textView;
    private static View view;
    private static String retryText;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    private CaptchaTimer(long millisInFuture, long countDownInterval, View v) {
        super(millisInFuture, countDownInterval);
        view = v;
    }

    /**
     * Duration and interval only take effect on the first call. Later calls swap the view and
     * reset the retry text to the default while reusing the existing timer.
     */
    public static CaptchaTimer getInstance(long millisInFuture, long countDownInterval, View v) {
        retryText = "重新获取验证码";
        view = v;
        if (instance == null) {
            synchronized (CaptchaTimer.class) {
                if (instance == null) {
                    instance = new CaptchaTimer(millisInFuture, countDownInterval, v);
                }
            }
        }
        return instance;
    }

    /**
     * Same as the three-argument form, but keeps the caller's retry text.
     */
    public static CaptchaTimer getInstance(long millisInFuture, long countDownInterval, View v, String retryText) {
        CaptchaTimer.retryText = retryText;
        view = v;
        if (instance == null) {
            synchronized (CaptchaTimer.class) {
                if (instance == null) {
                    instance = new CaptchaTimer(millisInFuture, countDownInterval, v);
                }
            }
        }
        return instance;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(view != null){
            textView = (TextView) view;
            textView.setClickable(false);
            // Integer division drops the remainder, so 59900 ms shows as 59s.
            textView.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }


    @Override
    public void onFinish() {
        // Writes to the TextView cached by the latest tick.
        textView.setText(retryText);
        textView.setClickable(true);
    }
}
