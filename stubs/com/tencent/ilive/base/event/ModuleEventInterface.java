package com.tencent.ilive.base.event;

// Stand-in for the live SDK's interface ModuleEventInterface (not in the first commit).
public interface ModuleEventInterface {
    java.lang.Object/*?*/ s = null;
    java.lang.Object/*?*/ DefaultImpls = null;
    int describeContents();
    void writeToParcel(android.os.Parcel parcel, int paramInt);
}
