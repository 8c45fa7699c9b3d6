/*
 * Immutable live-module event carrying an ad id, a picture URL and an optional Gson extra object.
 * picUrl is checked non-null at construction, while extra may be null. clone delegates to
 * ModuleEventInterface's default implementation.
 */
package com.qq.ac.android.live;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.ilive.base.event.ModuleEventInterface;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class ShowLiveAdEvent implements ModuleEventInterface {
    public final long adId;
    public final String picUrl;
    public final JsonObject extra;

    public ShowLiveAdEvent(long adId, String picUrl, JsonObject extra) {
        Intrinsics.checkNotNullParameter(picUrl, "picUrl");
        this.adId = adId;
        this.picUrl = picUrl;
        this.extra = extra;
    }

    public final JsonObject getExtra() {
        return extra;
    }

    public final String getPicUrl() {
        return picUrl;
    }

    public final long getAdId() {
        return adId;
    }

    @Override
    public Object clone() {
        return ModuleEventInterface.DefaultImpls.clone(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int paramInt) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.adId);
        parcel.writeString(this.picUrl);
        JsonElement extra = this.extra;
        // Fields are written as long, string, string in that order, and readers must follow it.
        // The third string is the extra's JSON text, or null when there is no extra.
        parcel.writeString(extra == null ? null : extra.toString());
    }
}
