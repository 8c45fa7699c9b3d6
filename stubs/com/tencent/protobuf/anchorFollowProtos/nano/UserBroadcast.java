package com.tencent.protobuf.anchorFollowProtos.nano;

// Stand-in for the live SDK's class UserBroadcast (not in the first commit).
public class UserBroadcast {
    public com.tencent.protobuf.anchorFollowProtos.nano.UserBriefInfo[] userUinList;
    public static com.tencent.protobuf.anchorFollowProtos.nano.UserBroadcast parseFrom(byte[] byteArray) { return null; }
}
