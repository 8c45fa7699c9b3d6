package com.tencent.protobuf.iliveEbuyAssociate.nano;

// Stand-in for the live SDK's class LpMsg (not in the first commit).
public class LpMsg {
    public static com.tencent.protobuf.iliveEbuyAssociate.nano.LpMsg parseFrom(byte[] byteArray) { return null; }
    public java.lang.Object/*?*/ opt;
    public java.lang.Object/*?*/ total;
    public java.lang.Object/*?*/ infos;
}
