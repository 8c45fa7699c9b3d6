package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Last step of the app's bitmap decoding: turns a decoded bitmap (sharpP tells the SharpP path
 * from the standard one) into the resource Glide keeps.
 */
public interface BitmapProcessor {
    Resource<Bitmap> process(Bitmap bitmap, BitmapPool bitmapPool, boolean sharpP, Options options);
}
