package com.tencent.protobuf.iliveEbuyAssociate.nano;

// Stand-in for the live SDK's class ViewerRsp (not in the first commit).
public class ViewerRsp {
    public static com.tencent.protobuf.iliveEbuyAssociate.nano.ViewerRsp parseFrom(byte[] byteArray) { return null; }
    public int code;
    public com.tencent.protobuf.iliveEbuyAssociate.nano.Icon icon;
    public int top;
    public com.tencent.ilivesdk.roompushservice.impl.proto.roomMsg.RoomMsg.MsgInfo msg;
}
