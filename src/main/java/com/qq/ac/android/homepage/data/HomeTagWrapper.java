/*
 * Pairs a load Status with an optional HomeTagResponse and a mutable loaded flag. equals, hashCode
 * and toString use status and the response only. Changing loaded therefore leaves equality and
 * hash unchanged.
 */
package com.qq.ac.android.homepage.data;

import com.qq.ac.android.bean.httpresponse.HomeTagResponse;
import com.qq.ac.android.jectpack.util.Status;
import com.qq.ac.android.reader.comic.data.CacheType;

import kotlin.jvm.internal.Intrinsics;

public final class HomeTagWrapper {
    /**
     * Not final yet part of equals and hashCode, so reassigning it changes the hash of a wrapper
     * already held in a hash-based collection.
     */
    public HomeTagResponse homeTagResponse;
    public boolean loaded;
    public final Status status;

    /**
     * status must be non-null; homeTagResponse may be null, and loaded starts as false.
     */
    public HomeTagWrapper(Status status, HomeTagResponse homeTagResponse) {
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.homeTagResponse = homeTagResponse;
        CacheType cacheType = CacheType.NONE;
    }

    public final HomeTagResponse getHomeTagResponse() {
        return this.homeTagResponse;
    }

    public final boolean getLoaded() {
        return this.loaded;
    }

    public final Status getStatus() {
        return this.status;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final void setCacheType(CacheType cacheType) {
        Intrinsics.checkNotNullParameter(cacheType, "<set-?>");
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HomeTagWrapper) {
                HomeTagWrapper homeTagWrapper = (HomeTagWrapper) obj;
                if (Intrinsics.areEqual(this.status, homeTagWrapper.status) && Intrinsics.areEqual(this.homeTagResponse, homeTagWrapper.homeTagResponse)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Status status = this.status;
        int i = 0;
        // Result is statusHash*31 + responseHash, with a null response adding 0; e.g. hashes 2 and
        // 5 give 2*31+5 = 67.
        int hashCode = (status != null ? status.hashCode() : 0) * 31;
        HomeTagResponse response = this.homeTagResponse;
        if (response != null) {
            i = response.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "HomeTagWrapper(status=" + this.status + ", homeTagResponse=" + this.homeTagResponse + ")";
    }
}
