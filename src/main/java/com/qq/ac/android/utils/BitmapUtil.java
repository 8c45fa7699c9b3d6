/*
 * Decodes images from files and resources, compresses them to JPEG under a size limit, and crops,
 * rotates, watermarks or draws them into new bitmaps. Several decode and create paths turn
 * OutOfMemoryError into null, so callers must expect a null bitmap. decodeBitmap and
 * computeImageScale halve against MAX_SIDE the same way, so the scale computed for given
 * dimensions matches the sample decodeBitmap picks for them.
 */
package com.qq.ac.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qq.ac.glide.utils.ImageScale;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap decoding, compressing, cutting and watermarking.
 */
public class BitmapUtil {
    /** Longest side a decoded image may have before it is scaled down. */
    private static final int MAX_SIDE = 4096;

    public static Bitmap decodeResource(Context context, int resId) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromResource(Context context, int resId) {
        return decodeResource(context, resId);
    }

    public static BitmapFactory.Options getBitmapOptions(String path, boolean justDecodeBounds) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With justDecodeBounds true, decodeFile fills only outWidth and outHeight and allocates
        // no pixels, so the size is read cheaply.
        options.inJustDecodeBounds = justDecodeBounds;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static void getImageSize(String path, int[] outWH) {
        BitmapFactory.Options options = getBitmapOptions(path, true);
        outWH[0] = options.outWidth;
        outWH[1] = options.outHeight;
    }

    /** Decodes a file, halving it until its longer side fits MAX_SIDE. */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = getBitmapOptions(path, true);
        int sample = 1;
        // Doubles the sample until the longer side divided by it fits; e.g. 10000x6000 passes
        // 10000 and 5000, stopping at sample 4, about 2500x1500.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options are needed because the first set still has the bounds-only flag, which
        // would decode no pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** JPEG bytes of at most maxKb kilobytes, lowering the quality by step until they fit. */
    public static byte[] compressToBytes(Bitmap bitmap, int maxKb, int step) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality is lowered only while it stays above step; e.g. step 30 tries 100, 70, 40 and
        // 10, then returns the 10 result even if it is still over maxKb.
        while (out.size() / 1024 > maxKb && quality > step) {
            quality -= step;
            // reset drops the previous attempt so out.size() measures only the new encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static Bitmap cuttingBitmap(Bitmap bitmap, int height, int width, int x, int y) {
        // Width and height are clipped to what lies right of x and below y; e.g. a 1000-wide
        // bitmap with x 800 and width 300 gives width 200.
        width = Math.min(width, bitmap.getWidth() - x);
        height = Math.min(height, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Any multiple of 360, such as 0 or -720, returns the same bitmap object without
        // allocating.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Draws the mark in the bottom right corner; quality is the JPEG quality the result keeps. */
    public static Bitmap addWaterMark(Bitmap bitmap, Bitmap mark, int quality) {
        if (bitmap == null || mark == null) {
            return bitmap;
        }
        // Canvas needs a mutable bitmap, so a mutable ARGB_8888 copy is drawn on and the passed
        // bitmap stays unchanged.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mark, result.getWidth() - mark.getWidth(), result.getHeight() - mark.getHeight(), new Paint(Paint.FILTER_BITMAP_FLAG));
        // Only qualities 1 to 99 round-trip through JPEG; 0, 100 or anything outside keeps the
        // uncompressed copy.
        if (quality > 0 && quality < 100) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.JPEG, quality, out);
            byte[] bytes = out.toByteArray();
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return result;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as plain colors reporting -1, give null.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static ImageScale computeImageScale(int width, int height) {
        int sample = 1;
        // E.g. 5000x3000 gives sample 2 and a 2500x1500 scale, the integer divisions truncating.
        while (Math.max(width, height) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return new ImageScale(width / sample, height / sample);
    }
}
