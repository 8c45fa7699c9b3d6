package com.tencent.ilivesdk.roompushservice.impl.proto.roomMsg;

// Stand-in for the live SDK's class RoomMsg (not in the first commit).
public class RoomMsg {
    public static class MsgInfoOrBuilder {
    }
    public static class MsgInfo {
        public static class Builder<T1, T2> {
        }
        public int length;
    }
}
