/*
 * Handles a click on a row's chuoView. It locks the button, starts a 60 second countdown on the
 * row's bean and posts the course registration request, whose reply GetCodeCallback handles. The
 * user id, name and phone come from the adapter's PreferenceHelper under the keys uid, name and
 * phone.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxymiaocai.ui.entity.MyLiveCourseEntity;

class GetCodeClickListener implements View.OnClickListener {

        final LiveCourseAdapter adapter;
        final ListenClassViewHolder holder;
        final MyLiveCourseEntity.DataBean.PageBean bean;

            GetCodeClickListener(final LiveCourseAdapter adapter, final ListenClassViewHolder holder, final MyLiveCourseEntity.DataBean.PageBean bean) {
                this.adapter = adapter;
                this.holder = holder;
                this.bean = bean;
            }

        public void onClick(View v) {
            holder.chuoView.setEnabled(false);
            holder.chuoView.setClickable(false);
            // The count is set at once, so a redraw before the first tick keeps the button off.
            bean.setCount(60);
            // The thread writes the remaining seconds onto the bean every second and posts message
            // 1, so the list redraws the label.
            adapter.new CountdownThread(bean).start(); // 开启倒计时线程
            RequestParams params = new RequestParams();
            params.addParam("course_id", bean.getCourseId());
            params.addParam("user_id", adapter.userStorage.getData("uid"));
            params.addParam("type", bean.getType());
            params.addParam("courts_id", bean.getCourtsId());
            params.addParam("username", adapter.userStorage.getData("name"));
            params.addParam("mobile", adapter.userStorage.getData("phone"));
            new HttpRequest(true, "https://app.learnhub.example/api/insertCourseReg", params, new GetCodeCallback(this))
                    .doNet();
        }
}
