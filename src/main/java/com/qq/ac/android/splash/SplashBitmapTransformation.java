/*
 * Glide transformation that crops a splash bitmap to the device's real screen aspect ratio. It
 * keeps the bitmap's full width and computes the height from the screen's height-to-width ratio,
 * ignoring the pool and the requested size. equals, hashCode and the disk cache key treat all
 * instances as the same transformation, so Glide can reuse cached results between them.
 */
package com.qq.ac.android.splash;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.qq.ac.android.utils.BitmapUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;

import java.security.MessageDigest;

public final class SplashBitmapTransformation extends BitmapTransformation {
    public static final byte[] idBytes = "com.qq.ac.android.splash.SplashBitmapTransformation".getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cuttingSplashBitmap(toTransform);
    }

    @Override
    public int hashCode() {
        // A constant, matching equals, which treats every instance as equal.
        return 1326175036;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    public final Bitmap cuttingSplashBitmap(Bitmap splashBitmap) {
        // Example: on a 1080x2400 screen, a bitmap 720 wide gets desHeight 2400 / 1080 * 720 =
        // 1600.
        int desHeight = (int) ((float) ScreenUtils.getRealScreenHeight() / (float) ScreenUtils.getRealScreenWidth() * splashBitmap.getWidth());
        int desWidth = splashBitmap.getWidth();
        LogUtil.debugWithTag("SplashBitmapTransformation", "cuttingSplashBitmap desHeight = " + desHeight + " desWidth = " + desWidth);
        return BitmapUtil.cuttingBitmap(splashBitmap, desHeight, desWidth, 0, 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SplashBitmapTransformation;
    }

    public static final class Companion {
        private Companion() {}
    }
}
