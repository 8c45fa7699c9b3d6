/*
 * Pairs a non-null Comic with a CacheType that starts as NONE and can be changed later. Equality,
 * hash and toString use only the comic, so two wrappers of equal comics are equal whatever their
 * cache types.
 */
package com.qq.ac.android.reader.comic.data;

import com.qq.ac.android.bean.Comic;

import kotlin.jvm.internal.Intrinsics;

public final class ComicWrapper {
    /**
     * Public and mutable. setCacheType rejects null, but assigning this field directly does not
     * check.
     */
    public CacheType cacheType;
    public final Comic comic;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ComicWrapper) {
                ComicWrapper wrapper = (ComicWrapper) other;
                if (Intrinsics.areEqual(this.comic, wrapper.comic)) {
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
        Comic comic = this.comic;
        return comic != null ? comic.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ComicWrapper(comic=" + this.comic + ")";
    }

    public ComicWrapper(Comic comic) {
        Intrinsics.checkNotNullParameter(comic, "comic");
        this.comic = comic;
        this.cacheType = CacheType.NONE;
    }

    public final CacheType getCacheType() {
        return this.cacheType;
    }

    public final Comic getComic() {
        return this.comic;
    }

    public final void setCacheType(CacheType type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.cacheType = type;
    }
}
