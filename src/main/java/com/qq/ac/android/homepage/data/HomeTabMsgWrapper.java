/*
 * Pairs a load Status with an optional HomeTabMsgResponse and carries two mutable side fields,
 * error and loading. equals, hashCode and toString use status and the response only. Updating
 * error or loading therefore leaves equality and hash unchanged.
 */
package com.qq.ac.android.homepage.data;

import com.qq.ac.android.bean.httpresponse.HomeTabMsgResponse;
import com.qq.ac.android.jectpack.util.Status;

import kotlin.jvm.internal.Intrinsics;

public final class HomeTabMsgWrapper {
    public final HomeTabMsgResponse homeTabMsgResponse;
    /**
     * error and loading start as null and false and are set after construction through their
     * setters.
     */
    public Throwable error;
    public boolean loading;
    public final Status status;

    /**
     * status must be non-null; a null response is allowed and then contributes 0 to the hash.
     */
    public HomeTabMsgWrapper(Status status, HomeTabMsgResponse homeTabMsgResponse) {
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.homeTabMsgResponse = homeTabMsgResponse;
    }

    public final Throwable getError() {
        return this.error;
    }

    public final HomeTabMsgResponse getHomeTabMsgResponse() {
        return this.homeTabMsgResponse;
    }

    public final Status getStatus() {
        return this.status;
    }

    public final void setError(Throwable error) {
        this.error = error;
    }

    public final boolean getLoading() {
        return this.loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HomeTabMsgWrapper) {
                HomeTabMsgWrapper homeTabMsgWrapper = (HomeTabMsgWrapper) obj;
                if (Intrinsics.areEqual(this.status, homeTabMsgWrapper.status) && Intrinsics.areEqual(this.homeTabMsgResponse, homeTabMsgWrapper.homeTabMsgResponse)) {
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
        // Result is statusHash*31 + responseHash; e.g. hashes 3 and 8 give 3*31+8 = 101.
        int hashCode = (status != null ? status.hashCode() : 0) * 31;
        HomeTabMsgResponse response = this.homeTabMsgResponse;
        if (response != null) {
            i = response.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "HomeTabMsgWrapper(status=" + this.status + ", homeTabMsgResponse=" + this.homeTabMsgResponse + ")";
    }
}
