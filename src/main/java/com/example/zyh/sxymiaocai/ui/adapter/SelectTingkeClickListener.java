/*
 * Opens SelectTingkeActivity for a row. First it saves the row's course id as a string under
 * live_courseId in PreferenceHelper. The intent carries no extras, so the stored value is the only
 * way the course id is handed over.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.example.zyh.sxymiaocai.ui.activity.SelectTingkeActivity;
import com.example.zyh.sxymiaocai.ui.entity.MyLiveCourseEntity;

class SelectTingkeClickListener implements View.OnClickListener {

    final LiveCourseAdapter adapter;
    final MyLiveCourseEntity.DataBean.PageBean bean;

    SelectTingkeClickListener(final LiveCourseAdapter adapter, final MyLiveCourseEntity.DataBean.PageBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.userStorage.saveData("live_courseId", String.valueOf(bean.getCourseId()));
        Intent intent = new Intent(adapter.context, SelectTingkeActivity.class);
        adapter.context.startActivity(intent);
    }

}
