package com.tencent.protobuf.iliveEbuyAssociate.nano;

// Stand-in for the live SDK's class TotalReq (not in the first commit).
public class TotalReq {
    public java.lang.Object/*?*/ associatedId;
    public int clientType;
}
