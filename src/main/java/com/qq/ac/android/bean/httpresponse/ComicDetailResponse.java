/*
 * Pairs comic detail data with a flag telling whether it came from cache; the constructor sets
 * both, and setters can replace them later.
 */
package com.qq.ac.android.bean.httpresponse;

public final class ComicDetailResponse extends ApiResponse {
    private Boolean isFromCache;
    private ComicDetailData data;

    public ComicDetailResponse(ComicDetailData comicDetailData, Boolean isFromCache) {
        this.data = comicDetailData;
        this.isFromCache = isFromCache;
    }

    public final ComicDetailData getData() {
        return this.data;
    }

    /**
     * Boxed Boolean, so it is null if the constructor or setter was given null.
     */
    public final Boolean isFromCache() {
        return this.isFromCache;
    }

    public final void setData(ComicDetailData comicDetailData) {
        this.data = comicDetailData;
    }

    public final void setFromCache(Boolean isFromCache) {
        this.isFromCache = isFromCache;
    }
}
