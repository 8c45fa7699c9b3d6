/*
 * Lists the kinds of reader loads, each with a needResult flag and a useMemoryCache flag. INIT and
 * JUMP_CHAPTER need a result. INIT, JUMP_CHAPTER, REFRESH_CHAPTER and CHANGE_RESOLUTION get
 * useMemoryCache set to true through the defaulting constructor.
 */
package com.qq.ac.android.reader.comic.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum LoadType {
    INIT(true, false, 2, (DefaultConstructorMarker) null),
    JUMP_CHAPTER(true, false, 2, (DefaultConstructorMarker) null),
    REFRESH_CHAPTER(false, false, 2, (DefaultConstructorMarker) null),
    /**
     * The two pay entries use the plain constructor, so neither needs a result nor uses the memory
     * cache.
     */
    LOAD_PAY(false, false),
    REFRESH_PAY(false, false),
    CHANGE_RESOLUTION(false, false, 2, (DefaultConstructorMarker) null);

    /**
     * 是否需要结果
     */
    private final boolean needResult;
    /**
     * 是否使用内存中缓存
     */
    private final boolean useMemoryCache;

    public final boolean getNeedResult() {
        return needResult;
    }

    public final boolean getUseMemoryCache() {
        return useMemoryCache;
    }

    LoadType(boolean needResult, boolean useMemoryCache) {
        this.needResult = needResult;
        this.useMemoryCache = useMemoryCache;
    }

    // bit 2 of the mask set: useMemoryCache defaults to true
    LoadType(boolean needResult, boolean useMemoryCache, int mask, DefaultConstructorMarker marker) {
        this(needResult, (mask & 2) != 0 ? true : useMemoryCache);
    }
}
