/*
 * A Glide bitmap transformation that shortens images taller than the screen's aspect ratio to a
 * screen-shaped height. Every instance compares equal, has one fixed hash code and writes the same
 * class-name bytes into the disk cache key, so Glide treats them all as one transformation when
 * caching.
 */
package com.qq.ac.android.community.gallery;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.utils.BitmapUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class GalleryBitmapTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES;

    public GalleryBitmapTransformation() {
        super();
    }

    static {
        new Companion();
        Charset charset = Key.CHARSET;
        // The class name is encoded with Glide's key charset, so the digest input stays the same
        // across runs.
        byte[] idBytes = "com.qq.ac.android.community.gallery.GalleryBitmapTransformation".getBytes(charset);
        ID_BYTES = idBytes;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }


    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap cropBitmap, int widthHint, int heightHint) {
        // The pool and size hints are not used, so the result depends only on the source bitmap
        // and screen size.
        return this.cropBitmap(cropBitmap);
    }

    // Crops bitmaps that are taller than the screen ratio down to a screen-ratio height
    public final Bitmap cropBitmap(Bitmap srcBitmap) {
        DeviceManager deviceManager = DeviceManager.getInstance();
        float screenWidth = deviceManager.getScreenWidth();
        deviceManager = DeviceManager.getInstance();
        // Example: on a 1080×2340 screen, a 1000×4000 bitmap has a ratio of 4.0, above 2.1667, so
        // newHeight is 2340×1000/1080, about 2166.7. That is passed to cuttingBitmap as height
        // 2166 with width 1000 and offsets 0 and 0.
        float newHeight = deviceManager.getScreenHeight() * srcBitmap.getWidth() / screenWidth;
        Bitmap bitmap = srcBitmap;
        float ratio = (float)srcBitmap.getHeight() / srcBitmap.getWidth();
        deviceManager = DeviceManager.getInstance();
        float height = deviceManager.getScreenHeight();
        deviceManager = DeviceManager.getInstance();
        float screenRate = height / deviceManager.getScreenWidth();
        // When the ratio is at most the screen's ratio, the source bitmap is returned unchanged.
        if (ratio > screenRate) {
            int cropHeight = (int)newHeight;
            Bitmap tempBitmap = BitmapUtil.cuttingBitmap(srcBitmap, cropHeight, srcBitmap.getWidth(), 0, 0);
            bitmap = tempBitmap;
        }

        return bitmap;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof com.qq.ac.android.community.gallery.GalleryBitmapTransformation;
    }

    @Override
    public int hashCode() {
        return -1169845409;
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
