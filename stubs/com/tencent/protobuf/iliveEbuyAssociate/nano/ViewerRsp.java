package com.tencent.protobuf.iliveEbuyAssociate.nano;

// Stand-in for the live SDK's class ViewerRsp (not in the first commit).
public class ViewerRsp {
    public static com.tencent.protobuf.iliveEbuyAssociate.nano.ViewerRsp parseFrom(byte[] byteArray) { return null; }
    public boolean code;
    public boolean icon;
    public java.lang.Object/*?*/ top;
    public java.lang.Object/*?*/ msg;
}
