package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class SetRoomAdminRsp (not in the first commit).
public class SetRoomAdminRsp {
    public static com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.SetRoomAdminRsp parseFrom(byte[] byteArray) { return null; }
    public int ret;
    public java.lang.String errMsg;
    public java.lang.Object/*?*/ maxAllowAdmin;
}
