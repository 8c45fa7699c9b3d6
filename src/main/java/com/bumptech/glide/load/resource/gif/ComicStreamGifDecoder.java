/*
 * GIF decoder for streams. It checks the type with the header parsers, then reads the whole stream
 * into memory and passes it, wrapped as a ByteBuffer, to the ByteBuffer decoder it was given,
 * returning that decoder's result or null.
 */
package com.bumptech.glide.load.resource.gif;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Reads a GIF stream fully and hands its bytes to the ByteBuffer decoder.
 */
public class ComicStreamGifDecoder implements ResourceDecoder<InputStream, ComicGifDrawable> {
    private final List<ImageHeaderParser> parsers;
    private final ResourceDecoder<ByteBuffer, ComicGifDrawable> byteBufferDecoder;
    private final ArrayPool arrayPool;

    public ComicStreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, ComicGifDrawable> byteBufferDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // The array pool lends the buffers that the header check reads with.
        return !options.get(GifOptions.DISABLE_ANIMATION)
                && ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public Resource<ComicGifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(16384);
        byte[] buffer = new byte[16384];
        int read;
        // Reads 16 KB at a time until end of stream, and the output array grows as needed, so a
        // large GIF is held whole in memory.
        while ((read = source.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // wrap shares the copied array, so the buffer spans exactly the bytes read.
        return byteBufferDecoder.decode(ByteBuffer.wrap(out.toByteArray()), width, height, options);
    }
}
