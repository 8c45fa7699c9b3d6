package com.qq.ac.android.live;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * Asks the gift panel module to open the panel; it carries no data.
 */
@SuppressLint("ParcelCreator")
public final class ShowGiftPanelEvent implements ModuleEventInterface {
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
