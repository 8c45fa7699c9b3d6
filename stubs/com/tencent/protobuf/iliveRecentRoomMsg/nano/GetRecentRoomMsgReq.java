package com.tencent.protobuf.iliveRecentRoomMsg.nano;

// Stand-in for the live SDK's class GetRecentRoomMsgReq (not in the first commit).
public class GetRecentRoomMsgReq {
    public java.lang.Object/*?*/ roomid;
}
