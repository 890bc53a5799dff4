/*
 * Toggles one download task between paused and running from its row's button in
 * DownloadChildAdapter. The current button text decides the action: any text other than "继续"
 * pauses through the owner's DownloadManager and shows "继续", while "继续" restarts the task and
 * shows "暂停". Each click also flips the owner's shared paused flag.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.example.zyh.sxymiaocai.download.DownLoadTask;

class PauseResumeListener implements View.OnClickListener{
   final DownloadChildAdapter owner;
    final DownLoadTask task;

    PauseResumeListener(final DownloadChildAdapter owner, final DownLoadTask task) {

        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        String resumeText = "继续";
        String pauseText = "暂停";
            CheckBox pauseButton = (CheckBox) v;
            if (!resumeText.equals(pauseButton.getText())) {
                pauseButton.setText(resumeText);
                owner.downloadManager.pauseTask(task);
            } else {
                pauseButton.setText(pauseText);
                owner.downloadManager.restartTask(task);
            }
            // 处理checkbox的勾
        owner.paused = !owner.paused;
    }
}
