/*
 * Each load runs on its own thread, and the worker field works as a token: cancel() or a newer
 * load replaces it, which stops the old thread's block loop at its next check and makes post()
 * drop anything that thread still delivers. Callbacks reach the main thread in order: the image
 * size first, then either the blocks followed by the finished signal, or the failure.
 */
package com.qq.ac.android.view.longview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.qq.ac.android.view.longview.factory.BitmapDecoderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a large image off the main thread in horizontal blocks, each sampled down to the width
 * it is shown at, and hands the blocks to the main thread.
 */
public class BlockImageLoader {
    /**
     * Height in source pixels of each strip; the last strip is shorter. E.g. a 2500 px tall image
     * gives strips 0-1024, 1024-2048 and 2048-2500.
     */
    private static final int BLOCK_HEIGHT = 1024;
    /**
     * Every listener and target call goes through this handler, so views are only touched on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The thread of the load that is still wanted; each thread compares it by identity with its
     * own reference.
     */
    private Thread worker;

    public interface OnImageLoadListener {
        void onBlockImageLoadFinished();

        void onLoadImageSize(int imageWidth, int imageHeight);

        void onLoadFail(Exception e);
    }

    public interface OnBlocksLoaded {
        void onBlocks(int imageWidth, int imageHeight, List<Bitmap> blocks);
    }

    /** Starts decoding for a view width; a load still running for an earlier image is dropped. */
    public void load(final BitmapDecoderFactory factory, final int viewWidth, final OnImageLoadListener listener, final OnBlocksLoaded target) {
        // Invalidates any earlier load, so its pending callbacks are dropped.
        cancel();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Kept so the block loop and post() can tell whether this load is still current.
                final Thread self = Thread.currentThread();
                BitmapRegionDecoder decoder = null;
                try {
                    decoder = factory.made();
                    final int width = decoder.getWidth(), height = decoder.getHeight();
                    post(self, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLoadImageSize(width, height);
                            }
                        }
                    });
                    // Doubles the sample size while halving once more still leaves at least
                    // viewWidth pixels. E.g. width 4000, viewWidth 1080: 4000/2 = 2000 >= 1080
                    // gives 2, 4000/4 = 1000 < 1080 stops, so blocks decode 2000 wide. A viewWidth
                    // of 0 or less keeps full size.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    while (viewWidth > 0 && width / (options.inSampleSize * 2) >= viewWidth) {
                        options.inSampleSize *= 2;
                    }
                    final List<Bitmap> blocks = new ArrayList<>();
                    // Stops early once the load is replaced; post() then drops the partial list.
                    for (int top = 0; top < height && worker == self; top += BLOCK_HEIGHT) {
                        // Each rect spans the full source width, and the decoder scales it down by
                        // inSampleSize in both directions.
                        blocks.add(decoder.decodeRegion(new Rect(0, top, width, Math.min(height, top + BLOCK_HEIGHT)), options));
                    }
                    // All blocks are handed over together after the last strip, not one by one.
                    post(self, new Runnable() {
                        @Override
                        public void run() {
                            target.onBlocks(width, height, blocks);
                            if (listener != null) {
                                listener.onBlockImageLoadFinished();
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Any failure, from opening the decoder or from decoding, is reported only if
                    // this load is still current.
                    post(self, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLoadFail(e);
                            }
                        }
                    });
                } finally {
                    // Runs on success, failure and cancellation alike.
                    if (decoder != null) {
                        decoder.recycle();
                    }
                }
            }
        }, "BlockImageLoader");
        worker.start();
    }

    /**
     * Does not interrupt the thread: it finishes the strip in progress, then sees that worker has
     * changed.
     */
    public void cancel() {
        worker = null;
    }

    /**
     * worker is checked on the main thread when the runnable runs, not when it is posted, so a
     * load cancelled after posting still drops its callback.
     */
    private void post(final Thread self, final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (worker == self) {
                    runnable.run();
                }
            }
        });
    }
}
