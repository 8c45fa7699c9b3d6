package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class VideoChangeStatus (not in the first commit).
public class VideoChangeStatus {
    public int stat;
}
