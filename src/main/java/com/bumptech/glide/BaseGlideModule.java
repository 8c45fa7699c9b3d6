/*
 * Builds one Downsampler from the registry's header parsers, the display metrics and Glide's
 * bitmap and array pools, and hands it to the SharpP decoder for InputStream-to-Bitmap loads.
 * Every other component is prepended, so Glide tries it before the defaults for the same types.
 * The GlideUrl loader is installed with replace instead, which drops the loaders already
 * registered for that pair. The factory methods are read during registerComponents, so overrides
 * in a subclass take effect at registration.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapProcessor;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.ComicByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.ComicGifDrawable;
import com.bumptech.glide.load.resource.gif.ComicGifDrawableEncoder;
import com.bumptech.glide.load.resource.gif.ComicStreamGifDecoder;
import com.bumptech.glide.load.resource.sharpp.SharpPStreamBitmapDecoder;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Registers the stream, Bitmap and ComicGifDrawable components. registerComponents gets its parts
 * from the factory methods streamRewinderFactory, urlLoaderFactory, streamEncoder, bitmapProcessor
 * and sharpPDecoder, so a subclass can swap a part by overriding one method.
 */
public class BaseGlideModule extends AppGlideModule {

    /**
     * Gets Glide's shared ArrayPool from registerComponents; the factory it returns is registered
     * as the rewinder for InputStream data.
     */
    public DataRewinder.Factory<InputStream> streamRewinderFactory(ArrayPool arrayPool) {
        return new InputStreamRewinder.Factory(arrayPool);
    }

    /**
     * Read only at the end of registerComponents, where registry.replace puts its loaders in place
     * of all earlier GlideUrl-to-InputStream loaders.
     */
    public ModelLoaderFactory<GlideUrl, InputStream> urlLoaderFactory() {
        return new HttpGlideUrlLoader.Factory();
    }

    /**
     * Also given Glide's ArrayPool; the result is prepended, so it wins over earlier InputStream
     * encoders.
     */
    public Encoder<InputStream> streamEncoder(ArrayPool arrayPool) {
        return new StreamEncoder(arrayPool);
    }

    /**
     * This returns null, so the SharpP decoder built by sharpPDecoder gets no BitmapProcessor unless a
     * subclass overrides this method.
     */
    public BitmapProcessor bitmapProcessor() {
        return null;
    }

    /**
     * Called once per registerComponents with the Downsampler built there. This reads
     * bitmapProcessor() at this point, so an override of bitmapProcessor reaches the decoder.
     */
    public SharpPStreamBitmapDecoder sharpPDecoder(Glide glide, Downsampler downsampler) {
        return new SharpPStreamBitmapDecoder(
                glide,
                bitmapProcessor(),
                downsampler,
                glide.getArrayPool()
        );
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);

        // The same parser list goes to the Downsampler and to both GIF decoders, so all of them
        // detect formats from one set of parsers.
        List<ImageHeaderParser> imageHeaderParsers = registry.getImageHeaderParsers();
        Resources resources = context.getResources();
        Downsampler downsampler = new Downsampler(
                imageHeaderParsers,
                resources.getDisplayMetrics(),
                glide.getBitmapPool(),
                glide.getArrayPool()
        );

        registry.register(streamRewinderFactory(glide.getArrayPool()));
        // Prepended so this File-to-InputStream loader is chosen before Glide's own.
        registry.prepend(File.class, InputStream.class, new FileLoader.StreamFactory());

        registry.prepend("Bitmap", InputStream.class,
                Bitmap.class, sharpPDecoder(glide, downsampler));

        Encoder<InputStream> encoder = streamEncoder(glide.getArrayPool());
        registry.prepend(InputStream.class, encoder);

        Class<InputStream> inputStreamCls = InputStream.class;
        Class<ComicGifDrawable> comicGifDrawableCls = ComicGifDrawable.class;

        // One ByteBuffer GIF decoder serves both paths: the stream GIF decoder wraps it, and it is
        // also registered directly for ByteBuffer data.
        ComicByteBufferGifDecoder byteBufferGifDecoder = new ComicByteBufferGifDecoder(context,
                imageHeaderParsers, glide.getBitmapPool(), glide.getArrayPool());
        registry.prepend("Gif", inputStreamCls, comicGifDrawableCls, new ComicStreamGifDecoder(
                imageHeaderParsers, byteBufferGifDecoder, glide.getArrayPool()));
        registry.prepend("Gif", ByteBuffer.class, ComicGifDrawable.class, byteBufferGifDecoder);
        registry.prepend(ComicGifDrawable.class, new ComicGifDrawableEncoder());

        // replace runs last, after every prepend, and drops the existing GlideUrl loaders instead
        // of adding to them.
        registry.replace(GlideUrl.class, InputStream.class, urlLoaderFactory());
    }
}
