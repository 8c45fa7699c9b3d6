package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class IsRoomAdminRsp (not in the first commit).
public class IsRoomAdminRsp {
    public static com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.IsRoomAdminRsp parseFrom(byte[] byteArray) { return null; }
    public java.lang.Object/*?*/ ret;
    public java.lang.Object/*?*/ errMsg;
    public int isAdmin;
}
