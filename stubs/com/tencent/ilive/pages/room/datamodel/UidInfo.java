package com.tencent.ilive.pages.room.datamodel;

// Stand-in for the live SDK's class UidInfo (not in the first commit).
public class UidInfo {
    public java.lang.Object/*?*/ uid;
    public java.lang.Object/*?*/ businessUid;
    public java.lang.Object/*?*/ initialClientType;
}
