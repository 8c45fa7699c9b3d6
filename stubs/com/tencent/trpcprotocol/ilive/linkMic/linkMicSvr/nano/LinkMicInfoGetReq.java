package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class LinkMicInfoGetReq (not in the first commit).
public class LinkMicInfoGetReq {
    public java.lang.Object/*?*/ anchorUid;
}
