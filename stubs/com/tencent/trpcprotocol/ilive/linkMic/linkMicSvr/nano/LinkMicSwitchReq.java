package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class LinkMicSwitchReq (not in the first commit).
public class LinkMicSwitchReq {
    public long uid;
    public java.lang.Object/*?*/ micState;
    public com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkConfig linkConfig;
}
