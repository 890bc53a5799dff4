// Stand-in for the Tencent video player (com.tencent.rtmp): receives the player's events.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    /** event is one of TXLiveConstants' PLAY_EVT_ / PLAY_ERR_ codes; param holds its EVT_ values. */
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
