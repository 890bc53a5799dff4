package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

/**
 * Result of recording a banner share; the statistics need no answer, so it is ignored.
 */
class ShareStatCallback extends JsonCallback<SimpleResponse> {
    /**
     * The listener argument is not kept; the statistic is sent and its answer ignored.
     */
    ShareStatCallback(BannerDetailActivity.ShareResultListener listener) {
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
