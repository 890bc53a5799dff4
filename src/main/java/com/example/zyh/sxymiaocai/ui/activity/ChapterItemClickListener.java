/*
 * Reacts to a tap on a chapter in DianboCourseDetailActivity's catalog, reaching the activity
 * through the KpointCallback that created it. It moves the selection flag to the tapped chapter
 * and shows its name. A logged-out user is then sent to LoginActivity. For a paid chapter with no
 * preview time, any playback is stopped and the VIP dialog appears. Otherwise the current playback
 * is stopped and the chapter's URL starts. The catalog adapter is refreshed at the end on every
 * path, so the highlight follows the selection.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.VipDialog;
import com.example.zyh.sxymiaocai.ui.entity.ChapterListResponse;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final DianboCourseDetailActivity.KpointCallback callback;

    ChapterItemClickListener(DianboCourseDetailActivity.KpointCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Clearing every flag first leaves exactly one chapter selected once the tapped one is
        // marked below.
        for (ChapterListResponse.PageData.CourseVideo courseVideo : callback.activity.kpointList) {
            courseVideo.setSelect(false);
        }

        callback.activity.kpointNameText.setText(callback.activity.kpointList.get(position).getKPointName());
        callback.activity.kpointList.get(position).setSelect(true);
        // A missing or empty "uid" counts as logged out: the title and highlight still change, but
        // nothing plays and currentIndex is left unchanged.
        if (callback.activity.dataStore.getData("uid") != null && !"".equals(callback.activity.dataStore.getData("uid"))) {
            callback.activity.currentIndex = position;


            // For a paid course, previewLimit takes the chapter's audiotime. A value of 0 means
            // the chapter has no preview.
            if (!callback.activity.freeCourse) {//非免费课程
                //设置试听时长
                callback.activity.previewLimit = callback.activity.kpointList.get(position).getAudiotime();


                // With a zero limit the chapter cannot be played, so the previous chapter's
                // playback is stopped and reset before the VIP dialog is shown.
                if (callback.activity.previewLimit == 0) {
                    //不存在试听时长弹框
                    if (callback.activity.playing) {
                        // Stopping is followed by resetting the playing and paused flags, the time
                        // label and the progress bar. The null checks allow for views that may not
                        // be set.
                        callback.activity.stopPlayback();

                        callback.activity.playing = false;
                        callback.activity.paused = false;
                        if (callback.activity.currentTimeText != null) {
                            callback.activity.currentTimeText.setText("00:00");
                        }
                        if (callback.activity.progressBar != null) {
                            callback.activity.progressBar.setProgress(0);
                        }
                    }

                    VipDialog.showVipDialog(callback.activity.activity);


                } else {
                    //存在试听时长 进行试听播放
                    callback.activity.coverImage.setVisibility(View.GONE);

                    // The URL comes from urlList at the same position as kpointList, so the two
                    // lists must stay index-aligned. A shorter urlList throws here.
                    callback.activity.currentUrl = callback.activity.urlList.get(position).getUrl();
                    callback.activity.playButton.setBackgroundResource(R.drawable.play);

                    if (callback.activity.playing) {
                        callback.activity.stopPlayback();

                        callback.activity.playing = false;
                        callback.activity.paused = false;
                        if (callback.activity.currentTimeText != null) {
                            callback.activity.currentTimeText.setText("00:00");
                        }
                        if (callback.activity.progressBar != null) {
                            callback.activity.progressBar.setProgress(0);
                        }
                    }


                    // The old stream is stopped before playUrl runs, and playing is set to true
                    // only after the call.
                    callback.activity.playUrl(callback.activity.currentUrl);
                    callback.activity.playing = true;

                }


            } else {//免费课程正常播放

                // Free courses skip the preview-time check and play the tapped chapter the same
                // way as the preview branch.
                callback.activity.coverImage.setVisibility(View.GONE);

                callback.activity.currentUrl = callback.activity.urlList.get(position).getUrl();
                callback.activity.playButton.setBackgroundResource(R.drawable.play);

                if (callback.activity.playing) {
                    callback.activity.stopPlayback();

                    callback.activity.playing = false;
                    callback.activity.paused = false;
                    if (callback.activity.currentTimeText != null) {
                        callback.activity.currentTimeText.setText("00:00");
                    }
                    if (callback.activity.progressBar != null) {
                        callback.activity.progressBar.setProgress(0);
                    }
                }


                callback.activity.playUrl(callback.activity.currentUrl);
                callback.activity.playing = true;
            }


        } else {
            callback.activity.startActivity(new Intent(callback.activity.activity, LoginActivity.class));
        }
        // Runs on every path, including the login redirect, so the list always redraws with the
        // new selection.
        callback.activity.catalogAdapter.notifyDataSetChanged();
    }
}
