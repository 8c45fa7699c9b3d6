/*
 * Sets default request options and makes Glide build GlideRequests as request managers. It then
 * overrides each factory method of BaseGlideModule, so the base registerComponents registers Comic
 * parts instead. After that registration it may add blur-hash components, sets the memory category
 * to HIGH, and links the Glide instance to the app's MemoryManager and GlideEventManager. The
 * created GlideMemoryCycle is also kept in the static memoryCycle field.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.data.ComicInputStreamRewinder;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.model.ComicStreamEncoder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.ComicHttpGlideUrlLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapProcessor;
import com.bumptech.glide.load.resource.bitmap.ComicBitmapProcessor;
import com.bumptech.glide.load.resource.bitmap.ComicSharpPDecoder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.blurhash.BlurHashManager;
import com.bumptech.glide.load.resource.sharpp.SharpPStreamBitmapDecoder;
import com.bumptech.glide.log.ComicGlideListener;
import com.qq.ac.android.library.manager.memory.MemoryCycle;
import com.qq.ac.android.library.manager.memory.MemoryManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.glide.utils.GlideEventManager;

import java.io.InputStream;

/**
 * <pre>
 * 统一配置Glide
 * 1.返回的Bitmap都采用了ARGB_8888格式。
 *
 * 2.对图片进行了缩放预处理。符合条件的超大图才按屏幕尺寸缩放。
 * </pre>
 */
public final class ComicGlideModule extends BaseGlideModule {
    /**
     * Replaced on each registerComponents call with the cycle just added to MemoryManager.
     */
    public static GlideMemoryCycle memoryCycle;

    /**
     * Memory callback registered with MemoryManager. Level 0 takes one path on the held Glide; any
     * other level is truncated to an int and passed to trimMemory.
     */
    public static class GlideMemoryCycle implements MemoryCycle {
        public Glide glide;
        private GlideMemoryCycle(Glide glide) {
            this.glide = glide;
        }

        @Override
        public void onMemoryLevel(float level) {
            LogUtil.infoWithTag("ComicGlideModule", "onClearMemory: " + level);
            // This is an exact float compare, so only a level of exactly 0 takes this branch. A
            // level of 0.5 goes to trimMemory(0).
            if (level == 0f) {
                glide.clearMemory();
            } else {
                // The cast truncates: a level of 2.9 calls trimMemory(2).
                glide.trimMemory((int) level);
            }
        }
    }

    /**
     * Installed as the default downsample strategy in applyOptions; its private constructor keeps
     * creation inside this module.
     */
    public static class MaxScale extends DownsampleStrategy {
        private MaxScale() {}

        @Override
        public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return SampleSizeRounding.QUALITY;
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            // 超大图按屏幕尺寸缩放
            int maxBitmapSize = 1600;
            // The test reads the requested size, not the source: 2000x6000 or 3500x3500
            // (12,250,000 pixels) takes this branch, while 1500x6000 (9,000,000 pixels, width
            // under 1600) does not.
            if((requestedWidth > maxBitmapSize && requestedHeight > 5000) || (requestedWidth > 5000 && requestedHeight > maxBitmapSize) || (requestedWidth * requestedHeight > 12000000)){
                int screenRealWidth = ScreenUtils.getRealScreenWidth();
                int screenRealHeight = ScreenUtils.getRealScreenHeight();
                LogUtil.debugWithTag("ComicGlideModule", "compressImgByMaxScale src width = " + sourceWidth + " height = " + sourceHeight
                        + " scale width = " + requestedWidth + " imageHeight = " + requestedHeight);
                // The scale fits the source to the real screen and keeps its aspect ratio: a
                // 2000x6000 source on a 1080x2340 screen gives min(0.54, 0.39) = 0.39. A source
                // smaller than the screen gives a factor above 1.
                return Math.min((float) screenRealWidth / sourceWidth, (float) screenRealHeight / sourceHeight);
            }else{
                // Otherwise it picks the largest power-of-two reduction that keeps both sides at
                // least the requested size: 4000x3000 into 1000x1000 gives divisors 4 and 3, min
                // 3, highestOneBit 2, so 0.5.
                int widthDivisor = sourceWidth / requestedWidth;
                int heightDivisor = sourceHeight / requestedHeight;
                int maxIntegerFactor = Math.min(widthDivisor, heightDivisor);
                // A divisor of 0 means a requested side is larger than the source; the factor is
                // then 1, so this branch never enlarges.
                return maxIntegerFactor == 0 ? 1f : 1f / Integer.highestOneBit(maxIntegerFactor);
            }
        }
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        builder.setDefaultRequestOptions(new GlideOptions()
                .withFormat(DecodeFormat.PREFER_ARGB_8888)
                .downsample(new MaxScale())
        );
        // Managers are built as GlideRequests, which GlideApp.with casts to.
        builder.setRequestManagerFactory(GlideRequests::new);
    }

    /**
     * Read by sharpPDecoder below, so the SharpP decoder gets a ComicBitmapProcessor instead of
     * the base class's null.
     */
    @Override
    public BitmapProcessor bitmapProcessor() {
        return new ComicBitmapProcessor();
    }

    /**
     * This and the next two overrides swap in Comic versions of the rewinder, GlideUrl loader and
     * stream encoder; the base registerComponents registers whatever they return.
     */
    @Override
    public DataRewinder.Factory<InputStream> streamRewinderFactory(ArrayPool arrayPool) {
        return new ComicInputStreamRewinder.Factory(arrayPool);
    }

    @Override
    public ModelLoaderFactory<GlideUrl, InputStream> urlLoaderFactory() {
        return new ComicHttpGlideUrlLoader.Factory();
    }

    @Override
    public Encoder<InputStream> streamEncoder(ArrayPool arrayPool) {
        return new ComicStreamEncoder(arrayPool);
    }

    @Override
    public SharpPStreamBitmapDecoder sharpPDecoder(Glide glide, Downsampler downsampler) {
        return new ComicSharpPDecoder(
                glide,
                bitmapProcessor(),
                downsampler,
                glide.getArrayPool()
        );
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);

        // Blur-hash components are added only when that preference is set, and only after the base
        // components.
        if (SharedPreferencesUtil.isDebugBlurHash()) {
            BlurHashManager.Companion.registerComponents(context, glide, registry);
        }

        glide.setMemoryCategory(MemoryCategory.HIGH);

        memoryCycle = new GlideMemoryCycle(glide);
        MemoryManager.getInstance().addMemoryCycle(memoryCycle);
        GlideEventManager.addListener(new ComicGlideListener());

        // The bitmap pool size is read after setMemoryCategory, so the logged value already
        // reflects HIGH.
        LogUtil.infoWithTag("ComicGlideModule", "registerComponents: maxSize=" + glide.getBitmapPool().getMaxSize());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
