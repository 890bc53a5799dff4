package com.example.zyh.sxymiaocai.ui.activity;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

/**
 * Request callback that records a course id in the activity's playedKpointIds once the server
 * confirms the call.
 */
class CourseCollectCallback extends JsonCallback<SimpleResponse> {
                final DianboCourseDetailActivity activity;
                final int courseId;

                CourseCollectCallback(final DianboCourseDetailActivity activity, final int courseId) {
                    this.activity = activity;
                    this.courseId = courseId;
                }

                public void onSuccess(final SimpleResponse response) {
                    // Only the literal result "true" counts as success; any other value, including
                    // null, leaves the set untouched.
                    if ("true".equals(response.getResult())) {
                        activity.playedKpointIds.add(courseId);
                    }
                }

                public void onError() {
                }

                public void onFinish() {
                }
}
