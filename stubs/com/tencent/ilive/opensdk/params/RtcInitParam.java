package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class RtcInitParam (not in the first commit).
public class RtcInitParam {
    public RtcInitParam(int i, int i2, int i3, long l) {}
}
