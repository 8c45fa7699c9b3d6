package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class RtcRelaRect (not in the first commit).
public class RtcRelaRect {
    public float x;
    public float y;
    public int w;
    public int h;
}
