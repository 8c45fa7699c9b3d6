package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class Location (not in the first commit).
public class Location {
    public java.lang.Object width;
    public int height;
    public float x;
    public float y;
}
