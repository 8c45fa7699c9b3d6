package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class AdminMenuListRsp (not in the first commit).
public class AdminMenuListRsp {
    public static com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.AdminMenuListRsp parseFrom(byte[] byteArray) { return null; }
    public int ret;
    public java.lang.Object/*?*/ menuList;
}
