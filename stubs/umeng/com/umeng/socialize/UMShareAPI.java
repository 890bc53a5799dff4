// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize): the per-activity share hub.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** No share app returns here, so results need no hand-over; release closes the activity's board. */
public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        ShareAction.closeBoardOf(context);
    }
}
