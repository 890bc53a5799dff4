package com.example.zyh.sxymiaocai.ui.fragment;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide target that sets the loaded avatar on the "My" tab.
 */
class MyAvatarBitmapTarget extends SimpleTarget<Bitmap> {
    final MyFragment fragment;

    MyAvatarBitmapTarget(MyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only success is handled; a failed load leaves the avatar shown before.
     */
    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
        fragment.avatarImage.setImageBitmap(bitmap);
    }
}
