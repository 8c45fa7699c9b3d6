package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

// Stand-in for the live SDK's class AnchorGearChangeRsp (not in the first commit).
public class AnchorGearChangeRsp {
    public static com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano.AnchorGearChangeRsp parseFrom(byte[] byteArray) { return null; }
    public int ret;
}
