/*
 * Click handler for a row's re-fetch button. It builds request parameters from the row's course
 * and the stored user data, and starts the adapter's 60-second countdown for that row. It then
 * posts the registration request, whose result RegisterCallback handles.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxymiaocai.ui.entity.MyLiveCourseEntity;

class RegisterClickListener implements View.OnClickListener {
	final StartedLiveCourseAdapter adapter;
	final MyLiveCourseEntity.DataBean.PageBean bean;


	RegisterClickListener(StartedLiveCourseAdapter adapter, MyLiveCourseEntity.DataBean.PageBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		RequestParams params=new RequestParams();
		params.addParam("course_id",bean.getCourseId());
		params.addParam("user_id",adapter.prefs.getData("uid"));
		params.addParam("type",bean.getType());
		params.addParam("courts_id",bean.getCourtsId());
		params.addParam("username",adapter.prefs.getData("name"));
		params.addParam("mobile",adapter.prefs.getData("phone"));
		// The countdown starts before the request is sent and runs whatever the response turns out
		// to be.
		adapter.new CountdownThread(bean).start();
		new HttpRequest(true,"https://app.lessons.example/Lessons/insertCourseReg",params,new RegisterCallback(this)).doNet();
	}
}
