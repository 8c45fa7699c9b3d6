/*
 * Glide target that hands a loaded bitmap to bitmapListener. onError is called here only when the
 * resource is null. onLoadCleared holds no reference to release.
 */
package com.qq.ac.android.library.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 得到bitmap
 */
public class BitmapListenerTarget extends SimpleTarget<Bitmap> {
    /**
     * Must be assigned before the load completes. If it is left null, the result is dropped.
     */
    public BitmapListener bitmapListener;

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Reads the field once, so the null check and the call use the same listener even if the
        // field is reassigned in between.
        BitmapListener bitmapListener = this.bitmapListener;
        if (bitmapListener != null) {
            if (resource != null) {
                bitmapListener.onSuccess(resource);
            } else {
                bitmapListener.onError("null bitmap");
            }
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
