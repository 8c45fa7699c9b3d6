package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class RtcRelaRect (not in the first commit).
public class RtcRelaRect {
    public java.lang.Object/*?*/ x;
    public java.lang.Object/*?*/ y;
    public java.lang.Object/*?*/ w;
    public java.lang.Object/*?*/ h;
}
