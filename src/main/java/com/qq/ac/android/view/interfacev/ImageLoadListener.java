/*
 * Glide load callbacks keyed by url. Each delivers either a decoded Bitmap, raw bytes, or a
 * ComicGlideException on failure, and always comes with a DecodeEvent.
 */
package com.qq.ac.android.view.interfacev;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ComicGlideException;
import com.qq.ac.glide.utils.DecodeEvent;

/**
 * Glide图片加载回调
 */

public interface ImageLoadListener {

    void onBitmapLoaded(String url, Bitmap bitmap, DecodeEvent event);

    void onLoadFailed(String url, DecodeEvent event, ComicGlideException exception);

    void onBytesLoaded(String url, byte[] data, DecodeEvent event);
}
