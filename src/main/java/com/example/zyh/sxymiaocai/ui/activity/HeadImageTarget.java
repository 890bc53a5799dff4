/*
 * Receives the avatar bitmap from Glide and shows it in the profile screen's head image view.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide target that sets the loaded avatar on the profile screen.
 */
class HeadImageTarget extends SimpleTarget<Bitmap> {
    final BaseXinxiActivity activity;

    HeadImageTarget(BaseXinxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
        // Called once loading finishes; the animation argument is not used.
        activity.headImage.setImageBitmap(bitmap);
    }
}
