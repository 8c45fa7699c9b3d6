package com.tencent.livechatcheck.nano;

// Stand-in for the live SDK's class PushMsg_SystemNotice (not in the first commit).
public class PushMsg_SystemNotice {
    public static com.tencent.livechatcheck.nano.PushMsg_SystemNotice parseFrom(byte[] byteArray) { return null; }
    public com.tencent.ilivesdk.roompushservice.impl.proto.roomMsg.RoomMsg.MsgInfo msg;
}
