package com.tencent.protobuf.iliveWordSvr.nano;

// Stand-in for the live SDK's class TextElement (not in the first commit).
public class TextElement {
    public java.lang.Object/*?*/ text;
}
