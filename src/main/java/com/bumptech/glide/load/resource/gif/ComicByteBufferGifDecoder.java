/*
 * GIF decoder for byte buffers. handles accepts a buffer only when animation is not disabled and
 * the header parsers see a GIF. decode parses the header, picks a sample size, renders the first
 * frame and wraps a ComicGifDrawable in a Glide resource. A null result from decode tells Glide
 * this decoder gave no resource.
 */
package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.UnitTransformation;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Decodes GIF bytes into a ComicGifDrawable, sampling by the largest power of two that still
 * covers the target size.
 */
public class ComicByteBufferGifDecoder implements ResourceDecoder<ByteBuffer, ComicGifDrawable> {
    private final Context context;
    private final List<ImageHeaderParser> parsers;
    private final GifBitmapProvider provider;

    public ComicByteBufferGifDecoder(Context context, List<ImageHeaderParser> parsers, BitmapPool bitmapPool, ArrayPool arrayPool) {
        // Application context, so the decoder, which the registry keeps, holds no Activity.
        this.context = context.getApplicationContext();
        this.parsers = parsers;
        this.provider = new GifBitmapProvider(bitmapPool, arrayPool);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
        return !options.get(GifOptions.DISABLE_ANIMATION)
                && ImageHeaderParserUtils.getType(parsers, source) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public Resource<ComicGifDrawable> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) {
        GifHeader header = new GifHeaderParser().setData(source).parseHeader();
        if (header.getNumFrames() <= 0 || header.getStatus() != GifDecoder.STATUS_OK) {
            return null;
        }
        // Integer division of source size by target size: an 800x600 GIF for a 200x200 target
        // gives min(600/200, 800/200) = 3, and the next line rounds that down to the power of two
        // 2.
        int exact = Math.min(header.getHeight() / height, header.getWidth() / width);
        // A target larger than the GIF, or a negative size such as Target.SIZE_ORIGINAL, gives
        // exact <= 0 and so a sample size of 1.
        int sampleSize = Math.max(1, exact <= 0 ? 0 : Integer.highestOneBit(exact));
        StandardGifDecoder decoder = new StandardGifDecoder(provider, header, source, sampleSize);
        decoder.setDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        // advance moves to the first frame, which getNextFrame then renders; if no frame comes
        // out, there is no resource.
        decoder.advance();
        Bitmap firstFrame = decoder.getNextFrame();
        if (firstFrame == null) {
            return null;
        }
        // UnitTransformation leaves the frames as decoded, and the first frame becomes the
        // drawable's initial picture.
        final ComicGifDrawable drawable = new ComicGifDrawable(context, decoder, UnitTransformation.<Bitmap>get(), width, height, firstFrame);
        return new Resource<ComicGifDrawable>() {
            @NonNull
            @Override
            public Class<ComicGifDrawable> getResourceClass() {
                return ComicGifDrawable.class;
            }

            @NonNull
            @Override
            public ComicGifDrawable get() {
                return drawable;
            }

            @Override
            public int getSize() {
                return drawable.getSize();
            }

            @Override
            public void recycle() {
                // Playback is stopped before its frame bitmaps are released.
                drawable.stop();
                drawable.recycle();
            }
        };
    }
}
