package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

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

    private GifDrawableBuilder builder;
    private GifDrawableListener listener;

    public GifDrawableBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(GifDrawableBuilder builder) {
        this.builder = builder;
    }

    /** The listener hears each start and the end of the last loop. */
    public void setListener(GifDrawableListener listener) {
        this.listener = listener;
        registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                if (ComicGifDrawable.this.listener != null) {
                    ComicGifDrawable.this.listener.onStop(builder);
                }
            }
        });
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onStart(builder);
        }
    }
}
