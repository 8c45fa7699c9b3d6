/*
 * Disk cache encoder that writes a ComicGifDrawable's original GIF bytes, taken from its buffer,
 * to the cache file rather than re-encoding frames.
 */
package com.bumptech.glide.load.resource.gif;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;

/**
 * Writes a ComicGifDrawable's source bytes to the disk cache.
 */
public class ComicGifDrawableEncoder implements ResourceEncoder<ComicGifDrawable> {
    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        // SOURCE tells Glide the cached file holds the source data, not a transformed result.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(@NonNull Resource<ComicGifDrawable> data, @NonNull File file, @NonNull Options options) {
        try {
            ByteBufferUtil.toFile(data.get().getBuffer(), file);
            return true;
        } catch (IOException e) {
            // Returning false tells Glide the write failed.
            return false;
        }
    }
}
