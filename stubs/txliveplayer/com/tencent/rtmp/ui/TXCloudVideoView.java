// Stand-in for the Tencent video player's TXCloudVideoView (com.tencent.rtmp.ui): the video surface.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain frame: nothing is decoded, so nothing is drawn on it. */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Does nothing here, while the real view frees its rendering resources.
     */
    public void onDestroy() {
    }
}
