/*
 * Keeps the player's seek bar and its time labels in step while the user drags it. Progress is
 * counted in seconds. For a paid course, a drop past the preview limit, given in minutes, pauses
 * playback and opens the VIP dialog.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.SeekBar;

import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.VipDialog;

class DianboSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DianboCourseDetailActivity activity;

    DianboSeekListener(DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seconds shown as mm:ss, so 125 becomes "02:05".
        activity.currentTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set while dragging and cleared when the drag ends, so the bar is not moved underneath
        // the finger.
        activity.progressFrozen = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.livePlayer != null) {
            if (!activity.freeCourse) {
                // With previewLimit 5 the cap is 300 seconds. A drop at 320 pauses, snaps back to
                // 300 and offers VIP.
                if (seekBar.getProgress() >= activity.previewLimit * 60) {
                    activity.paused = true;
                    activity.livePlayer.pause();
                    activity.playButton.setBackgroundResource(R.drawable.pause);
                    seekBar.setProgress(activity.previewLimit * 60);
                    VipDialog.showVipDialog(activity.context);
                } else {
                    activity.paused = false;
                    activity.livePlayer.seek(seekBar.getProgress());
                    activity.livePlayer.resume();
                    activity.playButton.setBackgroundResource(R.drawable.play);
                }
            } else {
                // Free courses seek only; play or pause state is left unchanged.
                activity.livePlayer.seek(seekBar.getProgress());
            }
        }
        // 表示没有在播放，所以这次拖动应该是将进度条重置
        if (!activity.playing) {
            seekBar.setProgress(0);
            activity.currentTimeText.setText("00:00");
            activity.durationText.setText("--:--");
            activity.playButton.setBackgroundResource(R.drawable.pause);
        }
        // Timestamp of the drag's end, taken whether or not a player exists.
        activity.lastProgressTime = System.currentTimeMillis();
        activity.progressFrozen = false;
    }
}
