package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.sharpp.SharpPStreamBitmapDecoder;

/**
 * The app's stream decoder: SharpP first, the standard decoder otherwise, both through the app's
 * bitmap processor.
 */
public class ComicSharpPDecoder extends SharpPStreamBitmapDecoder {
    public ComicSharpPDecoder(Glide glide, BitmapProcessor bitmapProcessor, Downsampler downsampler, ArrayPool arrayPool) {
        super(glide, bitmapProcessor, downsampler, arrayPool);
    }
}
