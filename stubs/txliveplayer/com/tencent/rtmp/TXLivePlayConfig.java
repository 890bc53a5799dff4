// Stand-in for the Tencent video player (com.tencent.rtmp): the player's settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    /** Seconds of stream to buffer; the stand-in buffers nothing. */
    public void setCacheTime(float cacheTime) {
    }
}
