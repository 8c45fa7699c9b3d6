package com.tencent.protobuf.iliveWordSvr.nano;

// Stand-in for the live SDK's class MsgContent (not in the first commit).
public class MsgContent {
    public java.lang.Object/*?*/ msgElements;
    public java.lang.Object/*?*/ extData;
}
