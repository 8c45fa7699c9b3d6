package com.tencent.protobuf.mediaLogic4opensdk.nano;

// Stand-in for the live SDK's class ChangeAnchorStatusRsp (not in the first commit).
public class ChangeAnchorStatusRsp {
    public static com.tencent.protobuf.mediaLogic4opensdk.nano.ChangeAnchorStatusRsp parseFrom(byte[] byteArray) { return null; }
    public int result;
}
