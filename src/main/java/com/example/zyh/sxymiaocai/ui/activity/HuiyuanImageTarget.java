/*
 * A Glide target that puts the loaded bitmap into HuiyuanActivity's headImage once it is ready.
 * The animation argument is ignored.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class HuiyuanImageTarget extends SimpleTarget<Bitmap> {
    final HuiyuanActivity activity;

    HuiyuanImageTarget(HuiyuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
        activity.headImage.setImageBitmap(bitmap);
    }
}
