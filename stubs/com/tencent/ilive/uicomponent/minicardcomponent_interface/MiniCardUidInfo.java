package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's class MiniCardUidInfo (not in the first commit).
public class MiniCardUidInfo {
    public long uid;
    public int clientType;
    public boolean mIsForbiddenState;
    public boolean mIsRoomAdmin;
    public String businessUid;
}
