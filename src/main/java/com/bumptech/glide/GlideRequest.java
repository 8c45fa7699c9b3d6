/*
 * Extends RequestBuilder with builder overrides typed as GlideRequest and short-named setters for
 * the ComicOptions keys. A load of a String records the model through V before reaching the
 * parent. Both into overloads read ENABLE_GLIDE_LOG and MODEL_ID from the current options and
 * notify GlideEventManager listeners before the load starts. Several overrides call the parent and
 * return this rather than the parent's result.
 */
package com.bumptech.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.load.ComicGlideException;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.qq.ac.glide.utils.DecodeEvent;
import com.qq.ac.glide.utils.GlideEventManager;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 针对Glide和GlideOption 进行的二次封装
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * All arguments go straight to RequestBuilder; transcodeClass fixes the type that into
     * delivers.
     */
    public GlideRequest(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        super.apply(requestOptions);
        return this;
    }

    /**
     * The option setters below apply to this builder itself (Glide 4.9+ keeps the options in the
     * RequestBuilder) and keep the GlideRequest type.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // The copy carries its own options, so setters on it leave this builder unchanged.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Stores the flag under ComicOptions.ENABLE_GLIDE_LOG. The into methods notify listeners only when this
     * flag is non-null and true.
     */
    @CheckResult
    public GlideRequest<TranscodeType> F(Boolean enable){
        // Storing false and never calling F both leave the into notifications off.
        this.set(ComicOptions.ENABLE_GLIDE_LOG, enable);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    @CheckResult
    public GlideRequest<TranscodeType> H(ComicGlideException comicGlideException) {
        // Like F and Z, this hands its argument to set, whose parent rejects a null value with a
        // NullPointerException; V and U never pass null, because V swaps null for an empty string
        // and U wraps the Handler.
        this.set(ComicOptions.EXCEPTION, comicGlideException);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequest<TranscodeType>) super.format(decodeFormat);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Replaces any listeners set before; addListener adds to them instead.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        super.load(file);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object object) {
        // Only String models record a model id; other objects leave MODEL_ID as earlier calls set
        // it, or unset.
        if(object instanceof String) {
            // V runs before super.load, so the id is already in these options when the parent
            // records the model.
            V((String) object);
        }

        super.load(object);
        return this;
    }

    @Override
    @CheckResult
    @SuppressLint("CheckResult")
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // super.load gets the unchanged string, so the fetched model keeps any "?tp=sharp" marker
        // that V removes from the MODEL_ID copy.
        V(string);
        super.load(string);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable byte[] bytes) {
        // The parent turns off disk caching and skips the memory cache for byte arrays unless
        // those were set; no model id is recorded.
        return (GlideRequest<TranscodeType>) super.load(bytes);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * 可以感知到实际下载进度的handler
     * @param progressHandler 传入的Handler会被包装成弱引用，降低内存泄漏
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> U(Handler progressHandler) {
        this.set(ComicOptions.PROGRESS_HANDLER, new WeakReference<>(progressHandler));
        return this;
    }

    /**
     * Records the model id under ComicOptions.MODEL_ID. A null id is stored as "".
     */
    @SuppressLint("CheckResult")
    public final void V(@Nullable String modelId) {
        if (modelId != null && modelId.contains("?tp=sharp")) {
            // On SDK 20 and lower, the marker is removed from the id. For
            // example, "a.jpg?tp=sharp" becomes "a.jpg".
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                // The "?tp=sharp&" form is replaced first so that a following parameter keeps its
                // "?": "a.jpg?tp=sharp&w=1" becomes "a.jpg?w=1", whereas doing the plain form
                // first would give "a.jpg&w=1".
                modelId = modelId.replace("?tp=sharp&", "?").replace("?tp=sharp", "");
            }
        }
        set(ComicOptions.MODEL_ID, modelId == null ? "" : modelId);
    }

    @CheckResult
    @NonNull
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        // F, H, U, V and Z all store their values through this override.
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean bool) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(bool);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // Passing null clears any thumbnail request set before.
        super.thumbnail(requestBuilder);
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> Z(DecodeEvent decodeEvent) {
        // ComicOptions.decodeEvent() builds a new Option on each call, but it always has the same key.
        set(ComicOptions.decodeEvent(), decodeEvent);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }

    @NonNull
    @Override
    public <Y extends Target<TranscodeType>> Y into(@NonNull Y target) {
        // The options hold what setters stored before into; MODEL_ID is null here when no String
        // was loaded.
        Options options = getOptions();
        Boolean enableLog = options.get(ComicOptions.ENABLE_GLIDE_LOG);
        // ENABLE_GLIDE_LOG is boxed, so an unset flag reads as null and is treated as off.
        if (enableLog != null && enableLog) {
            GlideEventManager.forEachListener(listener -> {
                listener.onLoadStarted(options.get(ComicOptions.MODEL_ID), target);
                return null;
            });
        }
        // The result of super.into is discarded, and the caller's own target is returned.
        super.into(target);
        return target;
    }

    @NonNull
    @Override
    public ViewTarget<ImageView, TranscodeType> into(@NonNull ImageView view) {
        Options options = getOptions();
        Boolean enableLog = options.get(ComicOptions.ENABLE_GLIDE_LOG);
        // onImageDisplayed fires before super.into is called. It marks the start of the request, not
        // the finished display.
        if (enableLog != null && enableLog) {
            GlideEventManager.forEachListener(listener -> {
                // The view is passed as given; the ViewTarget is not created until super.into
                // runs.
                listener.onImageDisplayed(options.get(ComicOptions.MODEL_ID), view);
                return null;
            });
        }
        // Unlike the generic into, this returns the parent's ViewTarget rather than the argument.
        return super.into(view);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        // The parent skips a null listener; non-null ones are added after those already present.
        super.addListener(listener);
        return this;
    }
}
