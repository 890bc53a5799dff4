/*
 * Receives the reply to a share-statistics request made for a ShareResultListener. All three
 * callbacks are empty, so the reply, errors and completion are ignored, and the listener is only
 * held.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class DianboShareStatCallback extends JsonCallback<SimpleResponse> {
    final DianboCourseDetailActivity.ShareResultListener listener;

    DianboShareStatCallback(DianboCourseDetailActivity.ShareResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(SimpleResponse response) {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onFinish() {
    }
}
