package com.tencent.livechatcheck.nano;

// Stand-in for the live SDK's class PushMsg_SetAdmin (not in the first commit).
public class PushMsg_SetAdmin {
    public static com.tencent.livechatcheck.nano.PushMsg_SetAdmin parseFrom(byte[] byteArray) { return null; }
    public boolean setAdmin;
    public com.tencent.ilivesdk.roompushservice.impl.proto.roomMsg.RoomMsg.MsgInfo msg;
    public java.lang.Object/*?*/ rightsMask;
    public java.util.List sig;
}
