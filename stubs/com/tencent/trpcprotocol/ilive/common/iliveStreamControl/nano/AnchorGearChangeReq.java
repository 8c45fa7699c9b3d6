package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

// Stand-in for the live SDK's class AnchorGearChangeReq (not in the first commit).
public class AnchorGearChangeReq {
    public java.lang.Object/*?*/ anchorId;
    public long roomId;
    public java.lang.Object/*?*/ oldLevel;
    public java.lang.Object/*?*/ newLevel;
}
