/*
 * Decodes image files into small thumbnails, turns them upright from their EXIF orientation and
 * stores them in memory under string keys. ThumbLoadThread runs these steps on its own thread and
 * posts results back through mainHandler. Decoding reads the file twice: once for dimensions, once
 * with a power-of-two sample size. Bitmaps are held strongly on API 26 and later and through soft
 * references before that.
 */
package com.qq.ac.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Handling images loading
 */

public class ThumbCache {
    /**
     * new Handler() binds to the Looper of the thread constructing the cache, so posted callbacks
     * run there and construction needs a thread with a Looper.
     */
    public Handler mainHandler = new Handler();

    /**
     * Below API 26 the system may clear these under memory pressure, so a lookup can yield a
     * reference whose bitmap is gone.
     */
    public HashMap<String, SoftReference<Bitmap>> softBitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    public HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    public static int getExifRotation(ThumbCache cache, String filePath) {
        return cache.readExifRotation(filePath);
    }

    public static Bitmap applyRotation(ThumbCache cache, int angle, Bitmap bitmap) {
        return cache.rotateBitmap(angle, bitmap);
    }

    public final Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix mtx = new Matrix();
            // createBitmap applies the matrix and sizes the result to the rotated bounds, so a 90
            // or 270 turn swaps width and height; on any failure the unrotated bitmap is returned.
            mtx.preRotate(angle);
            // Rotating Bitmap, true: keep quality
            return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public final int readExifRotation(String filePath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // -1 marks a missing tag; only the three rotate codes give an angle, while normal,
            // flips, transposes and undefined leave 0, as does an unreadable file.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (ori != -1) {
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        break;
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        break;
                    default:
                        rotation = 0;
                        break;
                }
            }
            return rotation;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Synchronized because the plain HashMaps are written from several loader threads; an empty
     * key or null bitmap is ignored.
     */
    public synchronized void cacheBitmap(String key, Bitmap bitmap) {
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            // SDK_INT > N_MR1 (25) means API 26 and later.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                // Cache the bitmap without SoftReference
                bitmapCache.put(key, bitmap);
            } else {
                softBitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
            }
        }
    }

    public Bitmap decodeSampledBitmap(String filePath) throws IOException {
        // first decodes image dimensions without allocation, then calculates
        // scale happily
        BufferedInputStream bufferedInputStream =
                new BufferedInputStream(new FileInputStream(new File(filePath)));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // only decodes bounds
        // The bounds-only pass allocates no pixels and fills outWidth and outHeight; the stream is
        // reopened below because this pass consumed it.
        BitmapFactory.decodeStream(bufferedInputStream, null, opts);
        bufferedInputStream.close();

        // scale is the smallest shift bringing both sides to 256 or less: 1000x800 tries shifts 0,
        // 1 and 2 (250x200), so inSampleSize is 4.
        int REQ_SIZE = 256;
        int width_tmp = opts.outWidth, height_tmp = opts.outHeight;
        int scale = 0;
        while (true) {
            if (width_tmp >> scale > REQ_SIZE || height_tmp >> scale > REQ_SIZE) {
                scale++;
            } else {
                break;
            }
        }

        // decode with inSampleSize
        bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(filePath)));
        opts.inSampleSize = (int) Math.pow(2, scale);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, opts);
        bufferedInputStream.close();
        return bitmap;
    }

    /**
     * ThumbLoadThread passes the file path as the single extra value.
     */
    public interface ImageCallback {
        public void onImageLoaded(ImageView iv, Bitmap bitmap, Object... params);
    }

}
