/*
 * Keeps the video player's elapsed-time label in step with the seek bar and seeks the player when
 * the user lets go. isSeeking is set for the length of the drag.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.SeekBar;

/**
 * 进度条的监听
 */

class PlayProgressListener implements SeekBar.OnSeekBarChangeListener {
    final PlayDownloadVideoActivity activity;
    PlayProgressListener(PlayDownloadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in seconds. For example, 125 gives 125 / 60 = 2 and 125 % 60 = 5, shown as
        // "02:05".
        activity.startTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (null != activity.player) {
            activity.player.seek(seekBar.getProgress());
        }
        // The release time is recorded before isSeeking is cleared.
        activity.lastProgressMillis = System.currentTimeMillis();
        activity.isSeeking = false;
    }
}
