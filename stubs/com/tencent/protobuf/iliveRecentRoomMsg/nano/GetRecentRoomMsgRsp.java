package com.tencent.protobuf.iliveRecentRoomMsg.nano;

// Stand-in for the live SDK's class GetRecentRoomMsgRsp (not in the first commit).
public class GetRecentRoomMsgRsp {
    public static com.tencent.protobuf.iliveRecentRoomMsg.nano.GetRecentRoomMsgRsp parseFrom(byte[] byteArray) { return null; }
    public com.tencent.ilivesdk.roompushservice.impl.proto.roomMsg.RoomMsg.MsgInfo msg;
}
