package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.VipDialog;
import com.example.zyh.sxymiaocai.ui.entity.ChapterListResponse;

/**
 * Click handler for the chapter list. It marks the tapped chapter, then plays it, shows the VIP
 * dialog, or sends the user to login.
 */
class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final DianboCourseDetailActivity.KpointCallback adapter;

    ChapterItemClickListener(DianboCourseDetailActivity.KpointCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


        // All chapters are deselected first, so exactly one stays selected after the tap.
        for (ChapterListResponse.PageData.CourseVideo courseVideo : adapter.activity.kpointList) {
            courseVideo.setSelect(false);
        }

        adapter.activity.kpointNameText.setText(adapter.activity.kpointList.get(arg2).getKPointName());
        adapter.activity.kpointList.get(arg2).setSelect(true);
        // A null or empty uid counts as logged out. The login screen opens and nothing plays.
        if (adapter.activity.dataStore.getData("uid") != null && !"".equals(adapter.activity.dataStore.getData("uid"))) {
            adapter.activity.currentIndex = arg2;


            if (!adapter.activity.freeCourse) {//非免费课程
                //设置试听时长
                adapter.activity.previewLimit = adapter.activity.kpointList.get(arg2).getAudiotime();


                if (adapter.activity.previewLimit == 0) {
                    //不存在试听时长弹框
                    if (adapter.activity.playing) {
                        adapter.activity.stopPlayback();

                        adapter.activity.playing = false;
                        adapter.activity.paused = false;
                        if (adapter.activity.currentTimeText != null) {
                            adapter.activity.currentTimeText.setText("00:00");
                        }
                        if (adapter.activity.progressBar != null) {
                            adapter.activity.progressBar.setProgress(0);
                        }
                    }

                    // Playback was stopped above, so the VIP dialog does not show over audio that
                    // is still running.
                    VipDialog.showVipDialog(adapter.activity.activity);


                } else {
                    //存在试听时长 进行试听播放
                    adapter.activity.coverImage.setVisibility(View.GONE);

                    // urlList is read with the same index as kpointList, so the two lists must
                    // stay in the same order and length.
                    adapter.activity.currentUrl = adapter.activity.urlList.get(arg2).getUrl();
                    adapter.activity.playButton.setBackgroundResource(R.drawable.play);

                    if (adapter.activity.playing) {
                        adapter.activity.stopPlayback();

                        adapter.activity.playing = false;
                        adapter.activity.paused = false;
                        if (adapter.activity.currentTimeText != null) {
                            adapter.activity.currentTimeText.setText("00:00");
                        }
                        if (adapter.activity.progressBar != null) {
                            adapter.activity.progressBar.setProgress(0);
                        }
                    }


                    // Any current playback is stopped before playUrl, so two streams never
                    // overlap. playing is set true only after playUrl.
                    adapter.activity.playUrl(adapter.activity.currentUrl);
                    adapter.activity.playing = true;

                }


            } else {//免费课程正常播放

                adapter.activity.coverImage.setVisibility(View.GONE);

                adapter.activity.currentUrl = adapter.activity.urlList.get(arg2).getUrl();
                adapter.activity.playButton.setBackgroundResource(R.drawable.play);

                if (adapter.activity.playing) {
                    adapter.activity.stopPlayback();

                    adapter.activity.playing = false;
                    adapter.activity.paused = false;
                    if (adapter.activity.currentTimeText != null) {
                        adapter.activity.currentTimeText.setText("00:00");
                    }
                    if (adapter.activity.progressBar != null) {
                        adapter.activity.progressBar.setProgress(0);
                    }
                }


                adapter.activity.playUrl(adapter.activity.currentUrl);
                adapter.activity.playing = true;
            }


        } else {
            adapter.activity.startActivity(new Intent(adapter.activity.activity, LoginActivity.class));
        }
        // The list is refreshed on every path, including the login redirect, so the selection
        // highlight updates.
        adapter.activity.catalogAdapter.notifyDataSetChanged();
    }
}
