package com.example.zyh.sxymiaocai.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class ButtonTimer extends CountDownTimer {

    private static ButtonTimer instance;
    private TextView textView;
    private static View view;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    private ButtonTimer(long millisInFuture, long countDownInterval, View v) {
        super(millisInFuture, countDownInterval);
        view = v;
    }

    /**
     * Returns the one shared timer. The view is replaced on every call, but the duration and
     * interval are taken only from the first call, which creates the instance.
     */
    public static ButtonTimer getInstance(long millisInFuture, long countDownInterval, View v) {
        view = v;
        if (instance == null) {
            synchronized (ButtonTimer.class) {
                if (instance == null) {
                    instance = new ButtonTimer(millisInFuture, countDownInterval, v);
                }
            }
        }
        return instance;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (view != null) {
            textView = (TextView) view;
            textView.setClickable(false);
            // Shows whole seconds left, truncated: 4999 ms left shows "4s后重新获取".
            textView.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }


    @Override
    public void onFinish() {
        // textView is only assigned in onTick, so this expects at least one tick to have run since
        // the view was set.
        if (view != null) {
            textView.setText("重新获取验证码");
            textView.setClickable(true);
        }
    }
}
