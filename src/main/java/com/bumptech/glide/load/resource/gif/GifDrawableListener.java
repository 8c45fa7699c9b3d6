package com.bumptech.glide.load.resource.gif;

/**
 * Playback of the feed's GIFs: a when one starts, b when it has played its loops, c when one has
 * loaded.
 */
public interface GifDrawableListener {
    void a(GifDrawableBuilder builder);

    void b(GifDrawableBuilder builder);

    void c(ComicGifDrawable drawable);
}
