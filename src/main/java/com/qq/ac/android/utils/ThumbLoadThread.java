/*
 * Loads one thumbnail off the calling thread, caches it and hands it to a callback on the cache's
 * handler thread. The public fields must be set before start(); run reads them and stores its
 * result in bitmap.
 */
package com.qq.ac.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;

public class ThumbLoadThread extends Thread {

    public ThumbCache.ImageCallback callback;

    public ThumbCache cache;
    public ImageView imageView;
    public Bitmap bitmap;
    public String filePath;
    public String cacheKey;
    public boolean useLocalFile;
    public String localPath;

    @Override
    public void run() {
        try {
            if (useLocalFile) {
                // A local file is first decoded at full size; if that yields null, the sampled
                // decode of filePath follows, and decode exceptions are caught so the default
                // still applies.
                bitmap = BitmapFactory.decodeFile(localPath);
                if (bitmap == null) {
                    bitmap = cache.decodeSampledBitmap(filePath);
                }

            } else {
                bitmap = cache.decodeSampledBitmap(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            bitmap = BitmapUtil.decodeResource(ComicApplication.getInstance(), R.drawable.thumb_default);

        } else {
            // 判断图片旋转角度并旋转正确
            int rotation = ThumbCache.getExifRotation(cache, filePath);
            // Only a decoded image is rotated, with the angle read from filePath; the default
            // thumbnail is used as is.
            if (rotation != 0) {
                bitmap = ThumbCache.applyRotation(cache, rotation, bitmap);
            }
        }
        // The default image is cached under cacheKey too, and the callback gets filePath as its
        // extra value.
        cache.cacheBitmap(cacheKey, bitmap);
        if (callback != null) {
            cache.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onImageLoaded(imageView, bitmap, filePath);
                }
            });
        }
    }
}
