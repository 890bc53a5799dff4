package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

/**
 * Result of recording a teacher share; the statistics need no answer, so it is ignored.
 */
class TeacherShareStatCallback extends JsonCallback<SimpleResponse> {
    /**
     * The listener is stored, but none of the callbacks reads it.
     */
    final TeacherDetailActivity.ShareListener listener;

    TeacherShareStatCallback(TeacherDetailActivity.ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(SimpleResponse simpleResponse) {

    }

    /**
     * A failed record is not reported to the user.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }
}
