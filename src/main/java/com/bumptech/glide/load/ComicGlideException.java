package com.bumptech.glide.load;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Failure of a comic picture load: the picture's url, a message, and Glide's own exception once
 * the request has failed.
 */
public class ComicGlideException extends Exception {
    public final String url;
    @Nullable
    private GlideException glideException;

    public ComicGlideException(String url) {
        this(url, "load failed");
    }

    public ComicGlideException(String url, String message) {
        super(message);
        this.url = url;
    }

    public void setGlideException(@Nullable GlideException e) {
        glideException = e;
    }

    @Nullable
    public GlideException getGlideException() {
        return glideException;
    }

    @Override
    public String toString() {
        return getMessage() + (glideException == null ? "" : ": " + glideException.getMessage()) + " (" + url + ")";
    }
}
