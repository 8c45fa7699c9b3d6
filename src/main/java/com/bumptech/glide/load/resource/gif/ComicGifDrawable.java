package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Transformation;

/**
 * The app's animated GIF drawable, decoded by ComicByteBufferGifDecoder; playback is GifDrawable's.
 * It carries the feed position it shows (getBuilder) and tells its listener (setListener) when it
 * starts and when it has played its loops (setPlayCount).
 */
public class ComicGifDrawable extends GifDrawable {
    private GifDrawableBuilder builder;
    private GifDrawableListener listener;
    private final Animatable2Compat.AnimationCallback endCallback = new Animatable2Compat.AnimationCallback() {
        @Override
        public void onAnimationEnd(Drawable drawable) {
            if (listener != null) {
                listener.onGifEnd(builder);
            }
        }
    };

    public ComicGifDrawable(Context context, GifDecoder gifDecoder, Transformation<Bitmap> frameTransformation,
                            int targetFrameWidth, int targetFrameHeight, Bitmap firstFrame) {
        super(context, gifDecoder, frameTransformation, targetFrameWidth, targetFrameHeight, firstFrame);
    }

    public GifDrawableBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(GifDrawableBuilder builder) {
        this.builder = builder;
    }

    public void setListener(GifDrawableListener listener) {
        this.listener = listener;
        unregisterAnimationCallback(endCallback);
        if (listener != null) {
            registerAnimationCallback(endCallback);
        }
    }

    /** Plays the GIF this many times, then stops. */
    public void setPlayCount(int loopCount) {
        setLoopCount(loopCount);
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onGifStart(builder);
        }
    }
}
