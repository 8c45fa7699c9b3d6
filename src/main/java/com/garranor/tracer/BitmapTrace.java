/*
 * Records one bitmap seen on a page, with its byte count, its bitmap and view sizes, and whether
 * it was a background or content image, so the tracer screens can list it. The object is a weak
 * reference to the bitmap but also keeps it in the bitmap field, and getBitmap and isUsable read
 * that field.
 */
package com.garranor.tracer;

import android.graphics.Bitmap;
import android.util.Pair;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * bitmap使用痕迹
 */
public final class BitmapTrace extends WeakReference<Bitmap> {
    public Bitmap bitmap;
    public String pageName;
    public int byteCount;
    public Pair<Integer, Integer> bitmapSize;
    public Pair<Integer, Integer> viewSize;
    /**
     * The constructor does not set this, so it is 0 unless assigned later, and isUsable then only
     * needs byteCount above 0.
     */
    public int minByteCount;
    /**
     * 1:背景 0:内容
     */
    public int type;

    static {
        new Companion();
    }

    public BitmapTrace(Bitmap r, String pageName, int bitmapByteCount, Pair<Integer, Integer> bitmapSize, Pair<Integer, Integer> viewSize, int type) {
        super(r);
        this.bitmap = r;
        this.pageName = pageName;
        // Stored as given rather than read from the bitmap, so it keeps the value passed in here.
        this.byteCount = bitmapByteCount;
        this.bitmapSize = bitmapSize;
        this.viewSize = viewSize;
        this.type = type;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final int getByteCount() {
        return this.byteCount;
    }

    public final Pair<Integer, Integer> getBitmapSize() {
        return this.bitmapSize;
    }

    public final String getPageName() {
        return this.pageName;
    }

    public final int getType() {
        return this.type;
    }

    public final Pair<Integer, Integer> getViewSize() {
        return this.viewSize;
    }

    // The bitmap is still held, not recycled and larger than the minimum byte count
    public final boolean isUsable() {
        Bitmap bitmap;
        return (bitmap = this.bitmap) != null && !bitmap.isRecycled() && this.byteCount > this.minByteCount;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
