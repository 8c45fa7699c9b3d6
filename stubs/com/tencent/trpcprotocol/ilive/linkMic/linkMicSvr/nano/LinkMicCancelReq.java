package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class LinkMicCancelReq (not in the first commit).
public class LinkMicCancelReq {
    public java.lang.Object/*?*/ fansUid;
    public java.lang.Object/*?*/ anchorUid;
}
