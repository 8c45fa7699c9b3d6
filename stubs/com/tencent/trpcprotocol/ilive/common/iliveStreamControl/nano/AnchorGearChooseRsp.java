package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

// Stand-in for the live SDK's class AnchorGearChooseRsp (not in the first commit).
public class AnchorGearChooseRsp {
    public static com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano.AnchorGearChooseRsp parseFrom(byte[] byteArray) { return null; }
    public java.lang.Object/*?*/ gearList;
    public int sugLevel;
}
