package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Starts Glide with the app's module directly, so no annotation-generated module class is needed:
 * the module's options go into the builder and its components into the new registry.
 */
public final class GlideInit {
    private static final GlideInit instance = new GlideInit();

    public static GlideInit getInstance() {
        return instance;
    }

    public void init(@NonNull Context context, @NonNull AppGlideModule module) {
        Context app = context.getApplicationContext();
        GlideBuilder builder = new GlideBuilder();
        module.applyOptions(app, builder);
        Glide.init(app, builder);
        Glide glide = Glide.get(app);
        module.registerComponents(app, glide, glide.getRegistry());
    }
}
