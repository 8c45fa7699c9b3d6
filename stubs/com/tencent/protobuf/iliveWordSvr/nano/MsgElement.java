package com.tencent.protobuf.iliveWordSvr.nano;

// Stand-in for the live SDK's class MsgElement (not in the first commit).
public class MsgElement {
    public java.lang.Object/*?*/ textElem;
    public java.lang.Object/*?*/ imageElem;
    public java.lang.Object/*?*/ elemType;
    public java.lang.Object/*?*/ hideLogo;
}
