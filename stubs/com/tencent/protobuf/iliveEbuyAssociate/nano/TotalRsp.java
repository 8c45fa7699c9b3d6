package com.tencent.protobuf.iliveEbuyAssociate.nano;

// Stand-in for the live SDK's class TotalRsp (not in the first commit).
public class TotalRsp {
    public static com.tencent.protobuf.iliveEbuyAssociate.nano.TotalRsp parseFrom(byte[] byteArray) { return null; }
    public int code;
    public java.lang.Object/*?*/ total;
    public com.tencent.ilivesdk.roompushservice.impl.proto.roomMsg.RoomMsg.MsgInfo msg;
}
