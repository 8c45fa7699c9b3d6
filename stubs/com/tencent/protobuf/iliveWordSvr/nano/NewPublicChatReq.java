package com.tencent.protobuf.iliveWordSvr.nano;

// Stand-in for the live SDK's class NewPublicChatReq (not in the first commit).
public class NewPublicChatReq {
    public java.lang.Object/*?*/ rootid;
    public java.lang.Object/*?*/ roomid;
    public java.lang.Object/*?*/ msgContent;
}
