package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class LinkMicSwitchReq (not in the first commit).
public class LinkMicSwitchReq {
    public java.lang.Object/*?*/ uid;
    public java.lang.Object/*?*/ micState;
    public java.lang.Object/*?*/ linkConfig;
}
