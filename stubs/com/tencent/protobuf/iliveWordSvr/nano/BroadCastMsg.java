package com.tencent.protobuf.iliveWordSvr.nano;

// Stand-in for the live SDK's class BroadCastMsg (not in the first commit).
public class BroadCastMsg {
    public static com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg parseFrom(byte[] byteArray) { return null; }
    public java.lang.Object/*?*/ fromUser;
    public int clientType;
    public java.lang.Object/*?*/ msgContent;
}
