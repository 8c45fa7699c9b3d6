package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

// Stand-in for the live SDK's class LinkMicState (not in the first commit).
public class LinkMicState {
    public int playType;
    public java.lang.Object/*?*/ mediaType;
    public java.lang.Object/*?*/ mixType;
    public java.lang.Object/*?*/ modelType;
    public java.lang.Object/*?*/ state;
    public java.lang.Object/*?*/ anchorUid;
}
