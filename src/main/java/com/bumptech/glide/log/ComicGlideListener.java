/*
 * Writes debug log lines when a Glide load starts and when its image is displayed, identifying
 * each request by its key and the key's hash code.
 */
package com.bumptech.glide.log;

import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.qq.ac.android.aclog.ACLogs;
import com.qq.ac.glide.utils.GlideEventManager;

/**
 * 在glide onLoadInto的时候进行回调打点
 */
public final class ComicGlideListener implements GlideEventManager.GlideEventListener {
    private static final String TAG = "ComicGlideListener";
    public static final class Companion {
        private Companion() {}
    };
    public final String describeUrl(String url) {
        // For example, the key "abc" gives "url=abc hashcode=96354"; a null key prints null with
        // hash code 0.
        return "url=" + url + " hashcode=" + (url != null ? url.hashCode() : 0) ;
    }

    @Override
    public void onLoadStarted(String key, Target<?> target) {
        ACLogs.INSTANCE.debug(TAG, "onLoadInto target=" + describeUrl(key));
    }

    @Override
    public void onImageDisplayed(String key, ImageView imageView) {
        ACLogs.INSTANCE.debug(TAG, "onLoadInto imageView=" + describeUrl(key) + " viewWidth=" + imageView.getWidth() +
                " viewHeight=" + imageView.getHeight() + " scaleType=" + imageView.getScaleType());
    }
}
