package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class IsRoomAdminRsp (not in the first commit).
public class IsRoomAdminRsp {
    public static com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.IsRoomAdminRsp parseFrom(byte[] byteArray) { return null; }
    public int ret;
    public java.lang.String errMsg;
    public int isAdmin;
}
