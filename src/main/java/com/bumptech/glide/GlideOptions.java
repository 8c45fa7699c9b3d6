package com.bumptech.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides that cast each RequestOptions result back to GlideOptions, so chained calls keep this
 * type. The casts hold only while the superclass result is a GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public GlideOptions T() {
        return (GlideOptions) super.T();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions W(int width, int height) {
        return (GlideOptions) super.W(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions X(@DrawableRes int resourceId) {
        return (GlideOptions) super.X(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions Y(@NonNull Priority priority) {
        return (GlideOptions) super.Y(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideOptions c0(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.c0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions d0(@NonNull Key key) {
        return (GlideOptions) super.d0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions f0(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
        return (GlideOptions) super.f0(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions g0(boolean bool) {
        return (GlideOptions) super.g0(bool);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions i0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.i0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions m0(boolean bool) {
        return (GlideOptions) super.m0(bool);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions a(@NonNull RequestOptions requestOptions) {
        return (GlideOptions) super.a(requestOptions);
    }

    @Override
    @NonNull
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    /**
     * p0 and w0 wrap super.c and super.l under new names instead of overriding them. Callers must
     * use these names to keep the GlideOptions type.
     */
    @CheckResult
    @NonNull
    public GlideOptions p0() {
        return (GlideOptions) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions d() {
        return (GlideOptions) super.d();
    }

    @Override
    @CheckResult
    public GlideOptions clone() {
        // The cast holds when super.clone keeps the runtime class, as Object.clone does.
        return (GlideOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions f(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.f(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions h(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.h(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions j(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.j(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions k(@DrawableRes int resourceId) {
        return (GlideOptions) super.k(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideOptions w0(@NonNull DecodeFormat decodeFormat) {
        return (GlideOptions) super.l(decodeFormat);
    }

    /**
     * This returns this directly instead of casting the superclass result.
     */
    @Override
    @NonNull
    public GlideOptions Q() {
        super.Q();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions R() {
        return (GlideOptions) super.R();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions S() {
        return (GlideOptions) super.S();
    }
}
