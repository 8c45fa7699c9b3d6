/*
 * A Glide target that hands the loaded bitmap to SmoothImageView as its thumbnail rather than its
 * main image.
 */
package com.qq.ac.android.community.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.qq.ac.android.view.preimageview.SmoothImageView;

public final class GalleryViewThumbTarget extends BitmapImageViewTarget {
    public final SmoothImageView imageView;

    @Override
    public void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }

    @Override
    public void setResource(Bitmap resource) {
        // Replaces the parent's default image-setting step, and onLoadCleared only calls through
        // to the parent.
        this.imageView.setImageThumbBitmap(resource);
    }

    public GalleryViewThumbTarget(SmoothImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }
}
