/*
 * Turns a GlideUrl into load data for Glide. buildLoadData first swaps the model for an equal one
 * already held in a shared cache. It then picks a progress-reporting fetcher when the options
 * carry a progress handler, and the OkHttp-based fetcher otherwise. Factory hands every loader it
 * builds the same cache, sized 500.
 */
package com.bumptech.glide.load.model.stream;

import com.bumptech.glide.ComicOptions;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.ComicGlideOkHttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.progressglide.ProgressDataFetcher;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class ComicHttpGlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    public final ModelCache<GlideUrl, GlideUrl> modelCache;

    public ComicHttpGlideUrlLoader() {
        // With no cache, every call to buildLoadData uses the model it receives.
        this(null, 1, null);
    }

    public ComicHttpGlideUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    public final static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public final ModelCache<GlideUrl, GlideUrl> urlCache = new ModelCache<>(500L);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            Intrinsics.checkNotNullParameter(multiFactory, "multiFactory");
            return new ComicHttpGlideUrlLoader(this.urlCache);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Default-argument constructor: when bit 0 of i is set, modelCache is replaced by null, so the
     * no-argument constructor, which passes 1, gets no cache.
     */
    public ComicHttpGlideUrlLoader(ModelCache modelCache, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : modelCache);
    }

    @Override
    public boolean handles(GlideUrl model) {
        Intrinsics.checkNotNullParameter(model, "model");
        return true;
    }

    @Override // com.bumptech.glide.load.model.ModelLoader
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(options, "options");
        ModelCache<GlideUrl, GlideUrl> cache = this.modelCache;
        if (cache != null) {
            // Width and height are fixed at 0, so the cache keys on the URL alone. On a miss the
            // model stores itself; on a hit the cached instance is used from here on.
            GlideUrl cached = cache.get(model, 0, 0);
            if (cached == null) {
                this.modelCache.put(model, 0, 0, model);
            } else {
                model = cached;
            }
        }
        WeakReference handler = options.get(ComicOptions.PROGRESS_HANDLER);
        boolean enableLog = Intrinsics.areEqual(options.get(ComicOptions.ENABLE_GLIDE_LOG), Boolean.TRUE);
        // A progress handler takes priority, and that path ignores the log flag and the EXCEPTION
        // option.
        if (handler != null) {
            return new ModelLoader.LoadData<>(model, new ProgressDataFetcher(model.toStringUrl(), handler));
        }
        return new ModelLoader.LoadData<>(model, new ComicGlideOkHttpUrlFetcher(model, enableLog, options.get(ComicOptions.EXCEPTION)));
    }

}
