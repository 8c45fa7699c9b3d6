package com.bumptech.glide;

import android.os.Handler;

import com.bumptech.glide.load.ComicGlideException;
import com.bumptech.glide.load.Option;
import com.qq.ac.glide.utils.DecodeEvent;

import java.lang.ref.WeakReference;

/**
 * Keys for custom request options. GlideRequest writes them, and its i and l methods read a and e
 * back.
 */
public final class ComicOptions {
    public static final Option<String> a =
            Option.memory("com.bumptech.glide.request.RequestOptions.ModelID");

    public static final Option<WeakReference<Handler>> b =
            Option.memory("com.bumptech.glide.request.RequestOptions.ProgressHandler");

    public static final Option<ComicGlideException> c =
            Option.memory("com.bumptech.glide.request.RequestOptions.Exception");

    public static final Option<Boolean> d =
            Option.memory("com.bumptech.glide.load.resource.blurhash");

    /**
     * Unlike the fields, this builds a new Option on every call, always with the same key string.
     */
    public static Option<DecodeEvent> a() {
        return Option.memory("com.bumptech.glide.request.RequestOptions.DecodeEvent");
    }

    //用于开启Glide的log信息。
    public static final Option<Boolean> e =
            Option.memory("com.bumptech.glide.request.RequestOptions.EnableGlideLog");
}
