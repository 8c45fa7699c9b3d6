/*
 * Glide stream decoder that tries SharpP decoding first and falls back to the standard
 * StreamBitmapDecoder path. Both paths pass the bitmap through the BitmapProcessor, with the
 * boolean argument true for SharpP output and false otherwise. Both also record the width and
 * elapsed time on an optional DecodeEvent taken from the options. The class also acts as the
 * SharpP decoder's listener, handing out pool bitmaps at unchanged size.
 */
package com.bumptech.glide.load.resource.sharpp;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.ComicOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapProcessor;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.qq.ac.glide.utils.DecodeEvent;
import com.qq.ac.glide.utils.ImageScale;
import com.qq.ac.glide.utils.SharpPDecoderListener;

import java.io.IOException;
import java.io.InputStream;

public class SharpPStreamBitmapDecoder extends StreamBitmapDecoder implements SharpPDecoderListener {
	public Glide glide;
	public BitmapProcessor bitmapProcessor;
	public SharpPStreamBitmapDecoder(Glide glide, BitmapProcessor bitmapProcessor, Downsampler downsampler,
	                                 ArrayPool byteArrayPool) {
		super(downsampler, byteArrayPool);
		this.glide = glide;
		this.bitmapProcessor = bitmapProcessor;
	}

	@Override
	public Bitmap decode(int width, int height, Bitmap.Config config) {
		// Bitmaps requested through the listener come from Glide's shared pool rather than a fresh
		// allocation made here.
		BitmapPool bitmapPool = glide.getBitmapPool();
		return bitmapPool.get(width, height, config);
	}

	@Override
	public ImageScale computeScale(int width, int height) {
		return new ImageScale(width, height);
	}

	@Override
	public Resource<Bitmap> decode(
			@NonNull InputStream is, int width, int height, @NonNull Options options)
			throws IOException {
		final long start = System.currentTimeMillis();
		DecodeEvent event = options.get(ComicOptions.decodeEvent());
		BitmapPool bitmapPool = glide.getBitmapPool();
		try {
			// A non-SharpP stream, an exception, a null SharpP bitmap or a missing processor all
			// lead on to the standard decode below; this reset returns the stream to its last
			// mark.
			if (!SharpPImageHeaderParser.isSharpPFormat(is)) {
				is.reset();
			} else {
				final Bitmap sharppBtm = SharpPHelper.decodeSharpP(is, this, options);
				if (sharppBtm != null && bitmapProcessor != null) {
					if (event != null) {
						event.setSize(sharppBtm.getWidth());
					}
					return bitmapProcessor.process(sharppBtm, bitmapPool, true, options);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			final long end = System.currentTimeMillis() - start;
			if (event != null) {
				event.setTime(end);
			}
		}
		try {
			Resource<Bitmap> bitmap = super.decode(is, width, height, options);
			if (bitmap != null && bitmapProcessor != null) {
				if (event != null) {
					event.setSize(bitmap.get().getWidth());
				}
				return bitmapProcessor.process(bitmap.get(), bitmapPool, false, options);
			}
		} finally {
			// Time is measured from the same start, so when this path runs it overwrites the first
			// finally's value with the total time of both attempts.
			final long end = System.currentTimeMillis() - start;
			if (event != null) {
				event.setTime(end);
			}
		}
		return null;
	}

	@Override
	public boolean handles(@NonNull InputStream source, @NonNull Options options) {
		return super.handles(source, options);
	}
}
