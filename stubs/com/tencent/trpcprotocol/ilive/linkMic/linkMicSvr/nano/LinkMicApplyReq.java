package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class LinkMicApplyReq (not in the first commit).
public class LinkMicApplyReq {
    public java.lang.Object/*?*/ fansUid;
    public java.lang.Object/*?*/ anchorUid;
}
