/*
 * Glide calls one of the two callbacks for each request, and each turns the outcome into a call on
 * the shared ImageLoadListener, tagged with the url and DecodeEvent given at construction.
 */
package com.bumptech.glide.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.ComicGlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qq.ac.android.view.interfacev.ImageLoadListener;
import com.qq.ac.glide.utils.DecodeEvent;

/**
 * Hands the result of a reader picture's request to its ImageLoadListener: the bitmap or bytes, or
 * the request's ComicGlideException with Glide's cause. Glide still updates the target.
 */
public class ComicReaderRequestListener<T> implements RequestListener<T> {
    private final String url;
    private final ImageLoadListener listener;
    private final DecodeEvent event;
    private final ComicGlideException exception;

    public ComicReaderRequestListener(String url, ImageLoadListener listener, DecodeEvent event, ComicGlideException exception) {
        this.url = url;
        this.listener = listener;
        this.event = event;
        this.exception = exception;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        // The failure object comes from the caller and is filled in here, so a later failure on
        // the same listener overwrites the earlier cause; e may be null.
        exception.setGlideException(e);
        if (listener != null) {
            listener.onLoadFailed(url, event, exception);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        // With no listener there is nothing to report, and Glide goes on as usual.
        if (listener == null) {
            return false;
        }
        // Bitmaps arrive either bare or wrapped in a BitmapDrawable, and both reach
        // onBitmapLoaded; bytes go to onBytesLoaded, and any other resource type, such as an
        // animated drawable, makes no listener call.
        if (resource instanceof Bitmap) {
            listener.onBitmapLoaded(url, (Bitmap) resource, event);
        } else if (resource instanceof BitmapDrawable) {
            listener.onBitmapLoaded(url, ((BitmapDrawable) resource).getBitmap(), event);
        } else if (resource instanceof byte[]) {
            listener.onBytesLoaded(url, (byte[]) resource, event);
        }
        return false;
    }
}
