/*
 * Counts down a remaining time of days, hours, minutes and seconds as formatted text. The view is
 * its own Runnable: beginRun sets the flag and calls run, which ticks, redraws and reposts itself
 * every 1000 ms until stopRun or reaching zero clears the flag; reaching zero posts an
 * EventMessage with code 13.
 */
package com.example.zyh.sxymiaocai.ui.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.zyh.sxymiaocai.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 倒计时TextView，剩余时间用数组的形式表示：{天, 时, 分, 秒}，例如{2, 3, 13, 13}
 */
public class TimerTextView extends TextView implements Runnable {

    private long days;
    private long hours;
    private long minutes;
    private long seconds;
    private boolean running = false;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the values; the countdown starts when beginRun is called.
     */
    public void setTimes(long[] times) {// 0-day,1-hour,2-minute,3-second
        this.days = times[0];
        this.hours = times[1];
        this.minutes = times[2];
        this.seconds = times[3];
    }

    public long getMday() {
        return days;
    }

    public long getMhour() {
        return hours;
    }

    public long getMmin() {
        return minutes;
    }

    public long getMsecond() {
        return seconds;
    }

    // 减法计数器
    private void tick() {
        // Borrows as in subtraction: from {0, 1, 0, 0}, seconds becomes -1 and then 59, minutes
        // becomes 59 and hours 0, giving {0, 0, 59, 59}.
        seconds--;
        if (seconds < 0) {
            minutes--;
            seconds = 59;

            if (minutes < 0) {
                minutes = 59;
                hours--;

                if (hours < 0) {
                    hours = 23;
                    days--;
                }
            }
        }
        // Checked after the decrement, so the last tick still shows 0. A start of all zeros rolls
        // over to {-1, 23, 59, 59} instead.
        if (seconds == 0 && days == 0 && minutes == 0 && hours == 0) {
            running = false;
            EventBus.getDefault().post(new EventMessage(13,
                    "e"));
        }
    }

    public boolean isRun() {
        return running;
    }

    public void beginRun() {
        running = true;
        run();
    }

    public void stopRun() {
        running = false;
    }

    @Override
    public void run() {
        if (running) {
            tick();
            this.setText(Html.fromHtml("<big>" + days
                    + "</big><small> 天 </small>" + "<big>" + hours
                    + "</big><small> 时 </small>" + "<big>" + minutes
                    + "</big><small> 分 </small>" + "<big>" + seconds
                    + "</big><small> 秒 </small>"));
            // stopRun only clears the flag, so one more pending run follows, and it takes the else
            // branch and removes any queued callback.
            this.postDelayed(this, 1000);
        } else {
            this.removeCallbacks(this);
        }
    }
}
