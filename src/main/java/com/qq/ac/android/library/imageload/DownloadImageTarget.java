/*
 * A Glide target that receives an image as a byte array. It hands the bytes, together with the url
 * and dir it was built with, to SaveCacheFileRunnable on the ThreadManager executor.
 */
package com.qq.ac.android.library.imageload;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qq.ac.android.library.manager.ThreadManager;

public class DownloadImageTarget extends SimpleTarget<byte[]> {
    public final String url;
    public final String dir;

    /**
     * helper is not kept. Only url and dir are stored for the later write.
     */
    public DownloadImageTarget(ImageLoaderHelper helper, String url, String dir) {
        this.url = url;
        this.dir = dir;
    }

    @Override
    public void onResourceReady(@NonNull byte[] resource, @Nullable Transition<? super byte[]> transition) {
        // Moves the file write off the thread that delivers Glide callbacks; the runnable reads
        // url and dir from this target.
        ThreadManager.getExecutor().execute(new SaveCacheFileRunnable(this, resource));
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
