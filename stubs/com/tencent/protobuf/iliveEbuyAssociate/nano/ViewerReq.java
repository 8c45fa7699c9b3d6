package com.tencent.protobuf.iliveEbuyAssociate.nano;

// Stand-in for the live SDK's class ViewerReq (not in the first commit).
public class ViewerReq {
    public java.lang.Object/*?*/ associatedId;
    public java.lang.Object/*?*/ identity;
    public int clientType;
}
