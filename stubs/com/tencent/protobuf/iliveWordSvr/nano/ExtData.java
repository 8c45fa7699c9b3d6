package com.tencent.protobuf.iliveWordSvr.nano;

// Stand-in for the live SDK's interface ExtData (not in the first commit).
public interface ExtData {
    int id = 0;
    byte[] value = null;
    java.lang.Object/*?*/ appid = null;
}
