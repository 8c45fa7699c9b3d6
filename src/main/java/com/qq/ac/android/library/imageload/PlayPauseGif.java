/*
 * Binds a Glide load into an ImageView and keeps the loaded ComicGifDrawable so callers can play
 * or pause it. onResourceReady stores that drawable and starts or stops it according to autoStart.
 * startGif, stopGif and isPlaying then act on it, and before a gif has loaded they do nothing or
 * report false.
 */
package com.qq.ac.android.library.imageload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.ComicGifDrawable;
import com.bumptech.glide.load.resource.gif.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public final class PlayPauseGif extends GlideDrawableImageViewTarget {
    public ComicGifDrawable gifDrawable;
    public boolean autoStart;

    public PlayPauseGif(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        // Other drawable types are shown by the parent but leave gifDrawable unchanged.
        if (resource instanceof ComicGifDrawable) {
            gifDrawable = (ComicGifDrawable) resource;
            if (autoStart) {
                if (gifDrawable != null) {
                    gifDrawable.start();
                }
            } else {
                if (gifDrawable != null) {
                    gifDrawable.stop();
                }
            }
        }
    }

    public final boolean isPlaying() {
        return gifDrawable != null && gifDrawable.isRunning();
    }

    public final void stopGif() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    public final void startGif() {
        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }

    public final void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        // Setting true starts an already loaded gif at once; setting false does not stop one that
        // is running.
        if (autoStart) {
            if (gifDrawable != null && gifDrawable != null) {
                gifDrawable.start();
            }
        }
    }
}
