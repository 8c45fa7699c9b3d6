package com.tencent.protobuf.iliveEbuyAssociate.nano;

// Stand-in for the live SDK's class TotalRsp (not in the first commit).
public class TotalRsp {
    public static com.tencent.protobuf.iliveEbuyAssociate.nano.TotalRsp parseFrom(byte[] byteArray) { return null; }
    public boolean code;
    public java.lang.Object/*?*/ total;
    public java.lang.Object/*?*/ msg;
}
