package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

// Stand-in for the live SDK's class EBuyAction (not in the first commit).
public class EBuyAction {
    public java.lang.CharSequence screenMsg;
    public java.lang.Object/*?*/ programId;
    public int type;
}
