package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class MuteList (not in the first commit).
public class MuteList {
    public long[] uids;
}
