/*
 * Bitmap transformation whose output size comes from its own width and maxHeight, not from the
 * target size Glide passes in. The picture keeps its aspect ratio, and only its top part is kept
 * when it is too tall.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales the picture to the given width and cuts it to at most the given height, keeping its top.
 */
public class FitWidthAndLimitHeight extends BitmapTransformation {
    private final int width;
    private final int maxHeight;

    public FitWidthAndLimitHeight(int width, int maxHeight) {
        this.width = width;
        this.maxHeight = maxHeight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, 400x1000 with width 200 gives height 500; with maxHeight 300, the next
        // lines keep the top 300 rows.
        int height = Math.max(1, Math.round((float) toTransform.getHeight() * width / toTransform.getWidth()));
        Bitmap scaled = toTransform.getWidth() == width ? toTransform : Bitmap.createScaledBitmap(toTransform, width, height, true);
        return scaled.getHeight() <= maxHeight ? scaled : Bitmap.createBitmap(scaled, 0, 0, width, maxHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitWidthAndLimitHeight && ((FitWidthAndLimitHeight) o).width == width && ((FitWidthAndLimitHeight) o).maxHeight == maxHeight;
    }

    @Override
    public int hashCode() {
        return 31 * width + maxHeight;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key carries both values, e.g. FitWidthAndLimitHeight200x300, so each size is cached
        // apart.
        messageDigest.update(("FitWidthAndLimitHeight" + width + "x" + maxHeight).getBytes(Charset.forName("UTF-8")));
    }
}
