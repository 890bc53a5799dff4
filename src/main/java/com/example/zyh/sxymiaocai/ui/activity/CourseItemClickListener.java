/*
 * Switches the detail screen to a course picked from the recommendation list. It stops and resets
 * any current playback and clears the per-course playback state. It removes pending message 2 from
 * the activity's handler. It stores whether the new course is free and whether it is sold as
 * "COURSE", then passes the course entry to switchCourse.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.entity.DianboCourseTuijianEntity;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final DianboCourseDetailActivity.RecommendCallback callback;
    final DianboCourseTuijianEntity courseEntity;

    CourseItemClickListener(DianboCourseDetailActivity.RecommendCallback callback, DianboCourseTuijianEntity courseEntity) {
        this.callback = callback;
        this.courseEntity = courseEntity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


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
            // Unlike the chapter-tap path, this reset also blanks the duration to "--:--", because
            // the next course's length is not yet known.
            if (callback.activity.durationText != null) {
                callback.activity.durationText.setText("--:--");
            }
        }
        // These fields describe the old course. Resetting them before switchCourse keeps a stale
        // index, seek position or preview limit from carrying over.
        callback.activity.currentIndex = 0;
        callback.activity.seekTime = 0;
        callback.activity.previewLimit = 0;
        callback.activity.currentUrl = "";
        callback.activity.needSeek = false;

        callback.activity.urlList.clear();
        // Removing queued message 2 stops a message scheduled for the old course from firing after
        // the switch.
        callback.activity.messageHandler.removeMessages(2);


        // An isPay value of 1 is stored as a free course ("yes"). Any other value, including 0,
        // stores "no".
        int isFree = courseEntity.getData().getPage().get(position).getIsPay();
        if (1 == isFree) {
            //免费课程
            callback.activity.dataStore.saveData("is_free_course", "yes");
        } else {
            //付费课程
            callback.activity.dataStore.saveData("is_free_course", "no");
        }
        String sellType = courseEntity.getData().getPage().get(position).getSellType();
        // Any sellType other than "COURSE", including null, stores "yes" under course_wangqi.
        if ("COURSE".equals(sellType)) {
            callback.activity.dataStore.saveData("course_wangqi", "no");
        } else {
            callback.activity.dataStore.saveData("course_wangqi", "yes");
        }
        callback.activity.switchCourse(courseEntity.getData().getPage().get(position));

    }
}
