package com.tencent.protobuf.iliveEbuyAssociate.nano;

// Stand-in for the live SDK's class Icon (not in the first commit).
public class Icon {
    public java.lang.Object/*?*/ total;
    public java.lang.Object/*?*/ jumpUrl;
}
