package com.tencent.protobuf.newRoomsvrPushmsg.nano;

// Stand-in for the live SDK's class PushUserEnterRoom (not in the first commit).
public class PushUserEnterRoom {
    public static com.tencent.protobuf.newRoomsvrPushmsg.nano.PushUserEnterRoom parseFrom(byte[] byteArray) { return null; }
    public com.tencent.protobuf.newRoomsvrPushmsg.nano.UserInfo userInfo;
    public int op;
}
