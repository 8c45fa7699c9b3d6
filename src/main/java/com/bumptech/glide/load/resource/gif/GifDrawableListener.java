package com.bumptech.glide.load.resource.gif;

/**
 * Follows a tagged ComicGifDrawable: loaded, started, and stopped after its last loop.
 */
public interface GifDrawableListener {
    void onStart(GifDrawableBuilder builder);

    void onStop(GifDrawableBuilder builder);

    void onPreloaded(ComicGifDrawable drawable);
}
