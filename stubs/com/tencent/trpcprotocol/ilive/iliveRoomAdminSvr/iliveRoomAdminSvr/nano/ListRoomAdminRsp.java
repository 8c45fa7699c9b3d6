package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class ListRoomAdminRsp (not in the first commit).
public class ListRoomAdminRsp {
    public static com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.ListRoomAdminRsp parseFrom(byte[] byteArray) { return null; }
    public int ret;
    public java.lang.String errMsg;
    public java.lang.Object/*?*/ adminLimit;
    public java.lang.Object/*?*/ isMasterInRoom;
    public java.lang.Object/*?*/ admins;
}
