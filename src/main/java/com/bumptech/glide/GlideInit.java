/*
 * Holds one shared instance whose init puts the app's module into GeneratedAppGlideModuleImpl and
 * then starts Glide with the application context.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Starts Glide with the app's module, through GeneratedAppGlideModuleImpl.
 */
public final class GlideInit {
    private static final GlideInit instance = new GlideInit();

    public static GlideInit getInstance() {
        return instance;
    }

    public void init(@NonNull Context context, @NonNull AppGlideModule module) {
        // Must come first: Glide.get builds Glide on its first call and reads the module's options
        // at that point.
        GeneratedAppGlideModuleImpl.appGlideModule = module;
        Glide.get(context.getApplicationContext());
    }
}
