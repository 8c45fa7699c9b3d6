package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class MuteAnchorAudioReq (not in the first commit).
public class MuteAnchorAudioReq {
    public java.lang.Object/*?*/ opUid;
    public java.lang.Object/*?*/ dstUid;
    public java.lang.Object/*?*/ muteOption;
}
