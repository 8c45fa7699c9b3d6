/*
 * Bitmap transformation that scales the picture to cover the whole target, centres it across and
 * aligns its bottom edge with the target's, so it is the top that gets cut.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales the picture to cover the target and keeps its bottom part, so the lower edges of both
 * line up.
 */
public class FitEnd extends BitmapTransformation {
    private static final byte[] ID = "com.bumptech.glide.load.resource.bitmap.FitEnd".getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        // The larger ratio makes both sides cover the target: 100x200 into 200x200 gives ratios 2
        // and 1, so scale 2 and a 200x400 picture.
        float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // In that example the x shift is (200 - 200) / 2 = 0 and the y shift is 200 - 400 = -200,
        // so the lower 200 rows are drawn.
        matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f, outHeight - toTransform.getHeight() * scale);
        Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // With no parameters, all FitEnd instances are equal and share one hash and one disk cache
        // key.
        return o instanceof FitEnd;
    }

    @Override
    public int hashCode() {
        return FitEnd.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
