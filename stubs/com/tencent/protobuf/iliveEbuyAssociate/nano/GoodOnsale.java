package com.tencent.protobuf.iliveEbuyAssociate.nano;

// Stand-in for the live SDK's class GoodOnsale (not in the first commit).
public class GoodOnsale {
    public java.lang.Object/*?*/ sequence;
    public int type;
    public java.lang.Object/*?*/ shopGood;
}
