package com.bumptech.glide.load.resource.gif;

/**
 * Playback of the feed's GIFs: onGifStart when one starts, onGifEnd when it has played its loops,
 * onGifLoaded when one has loaded.
 */
public interface GifDrawableListener {
    void onGifStart(GifDrawableBuilder builder);

    void onGifEnd(GifDrawableBuilder builder);

    void onGifLoaded(ComicGifDrawable drawable);
}
