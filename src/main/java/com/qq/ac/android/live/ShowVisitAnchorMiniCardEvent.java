/*
 * Event carrying an anchor id, a user id and a nickname for showing a visited anchor's mini card.
 * It is written to a parcel as long, long, string in that order, and nickName may be null.
 */
package com.qq.ac.android.live;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

@SuppressLint("ParcelCreator")
public final class ShowVisitAnchorMiniCardEvent implements ModuleEventInterface {
    public final long anchorId;
    public final long userId;
    public final String nickName;

    public ShowVisitAnchorMiniCardEvent(long anchorId, long userId, String nickName) {
        this.anchorId = anchorId;
        this.userId = userId;
        this.nickName = nickName;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final long getAnchorId() {
        return this.anchorId;
    }

    public final long getUserId() {
        return this.userId;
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
    public void writeToParcel(Parcel parcel, int flags) {
        // Each write is guarded separately, so a null parcel makes the method a no-op rather than
        // throwing.
        if (parcel != null) {
            parcel.writeLong(this.anchorId);
        }

        if (parcel != null) {
            parcel.writeLong(this.userId);
        }

        if (parcel != null) {
            parcel.writeString(this.nickName);
        }

    }
}
