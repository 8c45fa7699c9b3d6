/*
 * Declares custom Option keys for requests. All of them are made with Option.memory, so their
 * values travel with the request options but are not written into the disk cache key. Two Options
 * are equal when their keys are, so the separate instances returned by decodeEvent() all refer to
 * one entry.
 */
package com.bumptech.glide;

import android.os.Handler;

import com.bumptech.glide.load.ComicGlideException;
import com.bumptech.glide.load.Option;
import com.qq.ac.glide.utils.DecodeEvent;

import java.lang.ref.WeakReference;

/**
 * Keys for custom request options. GlideRequest writes them, and its into methods read MODEL_ID and
 * ENABLE_GLIDE_LOG back.
 */
public final class ComicOptions {
    public static final Option<String> MODEL_ID =
            Option.memory("com.bumptech.glide.request.RequestOptions.ModelID");

    public static final Option<WeakReference<Handler>> PROGRESS_HANDLER =
            Option.memory("com.bumptech.glide.request.RequestOptions.ProgressHandler");

    public static final Option<ComicGlideException> EXCEPTION =
            Option.memory("com.bumptech.glide.request.RequestOptions.Exception");

    public static final Option<Boolean> BLUR_HASH =
            Option.memory("com.bumptech.glide.load.resource.blurhash");

    public static Option<DecodeEvent> decodeEvent() {
        return Option.memory("com.bumptech.glide.request.RequestOptions.DecodeEvent");
    }

    //用于开启Glide的log信息。
    public static final Option<Boolean> ENABLE_GLIDE_LOG =
            Option.memory("com.bumptech.glide.request.RequestOptions.EnableGlideLog");
}
