package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

// Stand-in for the live SDK's class AnchorGearChooseReq (not in the first commit).
public class AnchorGearChooseReq {
    public java.lang.Object/*?*/ anchorId;
    public java.lang.Object/*?*/ pixelsX;
    public java.lang.Object/*?*/ pixelsY;
    public java.lang.Object/*?*/ cpuCore;
    public java.lang.Object/*?*/ cpuFreq;
    public java.lang.Object/*?*/ mem;
    public java.lang.Object/*?*/ disk;
    public java.lang.Object/*?*/ uploadBandwidth;
    public java.lang.Object/*?*/ downloadBandwidth;
}
