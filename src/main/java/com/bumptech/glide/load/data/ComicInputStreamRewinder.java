package com.bumptech.glide.load.data;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.EnDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * Rewinds image streams so the SharpP header probe and the decoders read from the start, past
 * the header a cached file begins with (EnDecoder); the buffering is Glide's InputStreamRewinder.
 */
public final class ComicInputStreamRewinder implements DataRewinder<InputStream> {
    private final InputStreamRewinder rewinder;

    public ComicInputStreamRewinder(InputStream is, ArrayPool arrayPool) {
        rewinder = new InputStreamRewinder(is, arrayPool);
    }

    @NonNull
    @Override
    public InputStream rewindAndGet() throws IOException {
        return EnDecoder.skipHeader(rewinder.rewindAndGet());
    }

    @Override
    public void cleanup() {
        rewinder.cleanup();
    }

    public static final class Factory implements DataRewinder.Factory<InputStream> {
        private final ArrayPool arrayPool;

        public Factory(ArrayPool arrayPool) {
            this.arrayPool = arrayPool;
        }

        @NonNull
        @Override
        public DataRewinder<InputStream> build(@NonNull InputStream data) {
            return new ComicInputStreamRewinder(data, arrayPool);
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }
    }
}
