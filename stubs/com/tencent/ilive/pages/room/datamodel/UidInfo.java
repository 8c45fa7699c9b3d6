package com.tencent.ilive.pages.room.datamodel;

// Stand-in for the live SDK's class UidInfo (not in the first commit).
public class UidInfo {
    public long uid;
    public String businessUid;
    public int initialClientType;
    public int clientType;
}
