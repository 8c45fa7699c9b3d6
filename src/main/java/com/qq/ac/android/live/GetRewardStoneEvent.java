package com.qq.ac.android.live;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * Tells the gift module that a reward stone was received, so it plays the reward animation.
 */
@SuppressLint("ParcelCreator")
public final class GetRewardStoneEvent implements ModuleEventInterface {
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
    }
}
