package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.zyh.sxymiaocai.ui.entity.DianboCourseTuijianEntity;

/**
 * Click handler for the recommended-course list. It resets the current player state, then saves
 * the chosen course's flags and switches the activity to that course.
 */
class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final DianboCourseDetailActivity.RecommendCallback adapter;
    final DianboCourseTuijianEntity courseEntity;

    CourseItemClickListener(DianboCourseDetailActivity.RecommendCallback adapter, DianboCourseTuijianEntity courseEntity) {
        this.adapter = adapter;
        this.courseEntity = courseEntity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Playback is stopped and the time and progress display cleared only while something is
        // playing. Views that are not inflated are skipped.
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
            if (adapter.activity.durationText != null) {
                adapter.activity.durationText.setText("--:--");
            }
        }
        // The index, seek and preview state are always reset, so nothing from the previous course
        // carries into switchCourse.
        adapter.activity.currentIndex = 0;
        adapter.activity.seekTime = 0;
        adapter.activity.previewLimit = 0;
        adapter.activity.currentUrl = "";
        adapter.activity.needSeek = false;

        // The old URL list is emptied and any pending message 2 on the handler is dropped, so a
        // stale message cannot act on the new course.
        adapter.activity.urlList.clear();
        adapter.activity.messageHandler.removeMessages(2);


        // An isPay of 1 is stored as a free course. Every other value is stored as paid.
        int isFree = courseEntity.getData().getPage().get(position).getIsPay();
        if (1 == isFree) {
            //免费课程
            adapter.activity.dataStore.saveData("is_free_course", "yes");
        } else {
            //付费课程
            adapter.activity.dataStore.saveData("is_free_course", "no");
        }
        // Only sellType "COURSE" saves course_wangqi "no". Null or any other value saves "yes".
        String sellType = courseEntity.getData().getPage().get(position).getSellType();
        if ("COURSE".equals(sellType)) {
            adapter.activity.dataStore.saveData("course_wangqi", "no");
        } else {
            adapter.activity.dataStore.saveData("course_wangqi", "yes");
        }
        adapter.activity.switchCourse(courseEntity.getData().getPage().get(position));

    }
}
