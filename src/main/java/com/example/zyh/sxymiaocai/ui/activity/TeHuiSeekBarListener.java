/*
 * Drives the special-course seek bar. It updates the elapsed-time label as the bar moves and
 * pauses progress updates while the bar is dragged. On release it seeks the player, holding users
 * who are not logged in to the preview length.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.SeekBar;

import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.VipDialogUtil;

/**
 * 进度条的监听
 */

class TeHuiSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TeHuiCourseActivity activity;

    TeHuiSeekBarListener(TeHuiCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.startTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.progressPaused = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.livePlayer != null) {
            // When not logged in, releasing at or past previewMinutes * 60 seconds pauses
            // playback, pins the bar at that limit and shows the VIP dialog. Earlier positions
            // seek and resume playback.
            if (!activity.isLoggedIn) {
                // 拖过试看时长时暂停并弹出提示
                if (seekBar.getProgress() >= activity.previewMinutes * 60) {
                    activity.isPaused = true;
                    activity.livePlayer.pause();
                    activity.playButton.setBackgroundResource(R.drawable.pause);
                    // With previewMinutes of 5 the limit is 300 seconds, so a release at 320 puts
                    // the bar back to 300.
                    seekBar.setProgress(activity.previewMinutes * 60);
                    VipDialogUtil.showDialog(activity.activity);
                } else {
                    activity.isPaused = false;
                    activity.livePlayer.seek(seekBar.getProgress());
                    activity.livePlayer.resume();
                    activity.playButton.setBackgroundResource(R.drawable.play);
                }
            } else {
                activity.livePlayer.seek(seekBar.getProgress());
            }
        }
        // If playback has not started, the bar and labels reset to 00:00 and --:-- whatever was
        // done above.
        if (!activity.isPlayerStarted) {
            seekBar.setProgress(0);
            activity.startTimeText.setText("00:00");
            activity.durationText.setText("--:--");
            activity.playButton.setBackgroundResource(R.drawable.pause);
        }
        // progressPaused is cleared only after the release time is recorded.
        activity.lastProgressTime = System.currentTimeMillis();
        activity.progressPaused = false;
    }
}
