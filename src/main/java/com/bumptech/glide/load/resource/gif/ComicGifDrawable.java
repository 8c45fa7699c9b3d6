package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Transformation;

/**
 * The app's animated GIF drawable, decoded by ComicByteBufferGifDecoder; playback is GifDrawable's.
 */
public class ComicGifDrawable extends GifDrawable {
    public ComicGifDrawable(Context context, GifDecoder gifDecoder, Transformation<Bitmap> frameTransformation,
                            int targetFrameWidth, int targetFrameHeight, Bitmap firstFrame) {
        super(context, gifDecoder, frameTransformation, targetFrameWidth, targetFrameHeight, firstFrame);
    }
}
