package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class UserPlaceInfo (not in the first commit).
public class UserPlaceInfo {
    public long uid;
    public java.lang.Object/*?*/ roomid;
    public java.lang.Object/*?*/ userType;
    public long linkMicStartTs;
}
