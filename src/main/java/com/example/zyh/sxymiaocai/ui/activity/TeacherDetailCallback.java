package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class TeacherDetailCallback extends JsonCallback<SimpleResponse> {
    final TeacherDetailActivity.ShareListener parent;

    TeacherDetailCallback(TeacherDetailActivity.ShareListener self) {
        this.parent = self;
    }

    @Override
    public void onSuccess(SimpleResponse simpleResponse) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }
}
