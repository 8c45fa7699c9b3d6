package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class SetRoomAdminReq (not in the first commit).
public class SetRoomAdminReq {
    public java.lang.Object/*?*/ masterUid;
    public long roomId;
    public java.lang.Object/*?*/ adminUid;
    public java.lang.Object/*?*/ setAdmin;
}
