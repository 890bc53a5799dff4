// Stand-in for the Tencent video player's TXLivePlayer (com.tencent.rtmp): plays by the clock only.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Decodes and fetches nothing. startPlay reports PLAY_EVT_PLAY_BEGIN, then once a second the
 * played seconds against a nominal duration (60 s unless a test sets another), then
 * PLAY_EVT_PLAY_END. pause stops the clock, resume restarts it, seek moves it. Events arrive
 * on the main looper.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private static int nominalDuration = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private boolean started, paused;
    private int position, duration;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position++;
            boolean end = position >= duration;
            if (end) {
                position = duration;
                started = false;
            } else {
                handler.postDelayed(this, 1000);
            }
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "");
            if (end) {
                report(TXLiveConstants.PLAY_EVT_PLAY_END, "播放结束");
            }
        }
    };

    public TXLivePlayer(Context context) {
    }

    /** Sets the length, in seconds, that players started afterwards play for. */
    public static void setNominalDuration(int seconds) {
        nominalDuration = seconds;
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    /**
     * The view is ignored here; the real player draws the video into it.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    /** 0 when started, -2 for an address of a kind the player does not take. */
    public int startPlay(String playUrl, int playType) {
        // playType is never read here, unlike the real player, which rejects a play type it does
        // not support.
        if (playUrl == null || !playUrl.matches("(?i)(rtmp|https?|file)://.+")) {
            return -2;
        }
        stopPlay(true);
        started = true;
        duration = nominalDuration;
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "开始播放");
            }
        });
        handler.postDelayed(tick, 1000);
        return 0;
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            handler.postDelayed(tick, 1000);
        }
    }

    /** Moves to the given second. */
    public int seek(int time) {
        position = Math.max(0, Math.min(time, duration));
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        started = false;
        paused = false;
        position = 0;
        return 0;
    }

    public boolean isPlaying() {
        return started && !paused;
    }

    private void report(int event, String description) {
        if (listener != null) {
            Bundle param = new Bundle();
            param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, position);
            param.putInt(TXLiveConstants.EVT_PLAY_DURATION, duration);
            param.putString(TXLiveConstants.EVT_DESCRIPTION, description);
            listener.onPlayEvent(event, param);
        }
    }
}
