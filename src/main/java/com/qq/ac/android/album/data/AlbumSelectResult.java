/*
 * Value object that tells the album screen how to close: a result type, plus an optional URL and a
 * flag saying whether that URL should be returned instead. Equality, hashing and toString use only
 * type, so two results that differ only in URL compare equal.
 */
package com.qq.ac.android.album.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AlbumSelectResult {
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Type {
    }

    public final int type;
    public String url;
    public boolean useUrl;


    public AlbumSelectResult(@Type int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public boolean isUseUrl() {
        return useUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseUrl(boolean useUrl) {
        this.useUrl = useUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AlbumSelectResult) {
                AlbumSelectResult result = (AlbumSelectResult) o;
                if (this.type == result.type) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Returning type directly keeps hashCode consistent with equals, which also compares only
        // type.
        return this.type;
    }

    @Override
    public String toString() {
        return "AlbumSelectResult(result=" + this.type + ")";
    }

}
