// Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize): sends nothing, reports to the app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Arrays;
import java.util.List;

/**
 * share() sends nothing and reports onStart then onResult to the callback on the main looper,
 * so the app's own follow-up runs. open() draws no board; it stays open until a pick or close,
 * and pick(SHARE_MEDIA) chooses a platform on it as a user's tap would.
 */
public class ShareAction {
    private static ShareAction openBoard;

    private final Activity activity;
    private List<SHARE_MEDIA> displayList = Arrays.asList(SHARE_MEDIA.values());
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = Arrays.asList(list);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    /**
     * The text is dropped here; the real ShareAction sends it with the share.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                // This always reports success, whereas the real SDK can call onError or onCancel
                // instead.
                listener.onResult(target);
            }
        });
    }

    public void open() {
        openBoard = this;
    }

    public void close() {
        if (openBoard == this) {
            openBoard = null;
        }
    }

    /** Picks a platform on the open board; false when no board is open or it lacks the platform. */
    public static boolean pick(SHARE_MEDIA platform) {
        ShareAction board = openBoard;
        if (board == null || !board.displayList.contains(platform)) {
            return false;
        }
        openBoard = null;
        if (board.boardListener != null) {
            board.boardListener.onclick(new SnsPlatform(), platform);
        }
        return true;
    }

    static void closeBoardOf(Context context) {
        if (openBoard != null && openBoard.activity == context) {
            openBoard = null;
        }
    }
}
