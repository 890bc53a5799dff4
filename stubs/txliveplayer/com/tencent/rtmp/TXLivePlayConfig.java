// Stand-in for the Tencent video player (com.tencent.rtmp): the player's settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    private float cacheTime = 5;

    /** Seconds of stream to buffer. */
    public void setCacheTime(float cacheTime) {
        this.cacheTime = cacheTime;
    }
}
