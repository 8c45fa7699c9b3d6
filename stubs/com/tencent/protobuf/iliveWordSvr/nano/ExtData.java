package com.tencent.protobuf.iliveWordSvr.nano;

// Stand-in for the live SDK's interface ExtData (not in the first commit).
public interface ExtData {
    java.lang.Object/*?*/ id = null;
    java.lang.Object/*?*/ value = null;
    java.lang.Object/*?*/ appid = null;
}
