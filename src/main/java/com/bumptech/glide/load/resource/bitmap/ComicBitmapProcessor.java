package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Keeps the decoded bitmap as it is, in a resource that returns it to the pool when released.
 */
public class ComicBitmapProcessor implements BitmapProcessor {
    @Override
    public Resource<Bitmap> process(Bitmap bitmap, BitmapPool bitmapPool, boolean sharpP, Options options) {
        return BitmapResource.obtain(bitmap, bitmapPool);
    }
}
