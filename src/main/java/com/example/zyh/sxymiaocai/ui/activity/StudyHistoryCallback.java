package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

/**
 * Result of saving the study history when the player stops; it is sent on leaving, so nothing is
 * shown.
 */
class StudyHistoryCallback extends JsonCallback<SimpleResponse> {
    /**
     * The activity is not kept, and none of the callbacks reads it.
     */
    StudyHistoryCallback(DianboCourseDetailActivity activity) {
    }

    /**
     * The response is not read, so a failed save is never shown.
     */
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
