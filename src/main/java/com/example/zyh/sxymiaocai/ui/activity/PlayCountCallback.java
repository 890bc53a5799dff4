package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

/**
 * Reply to counting a chapter's play: once the server confirms it, the chapter id goes into the
 * activity's playedKpointIds, so a chapter is counted once.
 */
class PlayCountCallback extends JsonCallback<SimpleResponse> {
                final DianboCourseDetailActivity activity;
                final int kpointId;

                /**
                 * kpointId is fixed per request, so each reply marks the chapter it was sent for,
                 * even if another chapter plays meanwhile.
                 */
                PlayCountCallback(final DianboCourseDetailActivity activity, final int kpointId) {
                    this.activity = activity;
                    this.kpointId = kpointId;
                }

                public void onSuccess(final SimpleResponse response) {
                    // Only the literal result "true" counts as success; any other value, including
                    // null, leaves the set untouched.
                    if ("true".equals(response.getResult())) {
                        activity.playedKpointIds.add(kpointId);
                    }
                }

                /**
                 * On error the id stays out of playedKpointIds, as with a result other than
                 * "true".
                 */
                public void onError() {
                }

                public void onFinish() {
                }
}
