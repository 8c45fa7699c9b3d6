package com.tencent.protobuf.mediaLogic4opensdk.nano;

// Stand-in for the live SDK's class Resolution (not in the first commit).
public class Resolution {
    public int height;
    public java.lang.Object width;
}
