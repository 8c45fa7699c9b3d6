package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class IsRoomAdminReq (not in the first commit).
public class IsRoomAdminReq {
    public java.lang.Object/*?*/ masterUid;
    public java.lang.Object/*?*/ adminUid;
    public long roomId;
}
