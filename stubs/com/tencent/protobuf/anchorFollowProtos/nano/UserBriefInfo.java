package com.tencent.protobuf.anchorFollowProtos.nano;

// Stand-in for the live SDK's class UserBriefInfo (not in the first commit).
public class UserBriefInfo {
    public java.lang.Object/*?*/ nickName;
}
