/*
 * Marks the detail activity as started when the request succeeds. Errors and finish do nothing, so
 * started keeps its previous value when a request fails.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class DianboCallback extends JsonCallback<SimpleResponse> {
    final DianboCourseDetailActivity activity;

    DianboCallback(DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        activity.started = true;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }
}
