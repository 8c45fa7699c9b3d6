package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class LinkMicInfoGetRsp (not in the first commit).
public class LinkMicInfoGetRsp {
    public static com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicInfoGetRsp parseFrom(byte[] byteArray) { return null; }
    public boolean micState;
    public java.lang.Object/*?*/ linkConfig;
    public boolean placeInfos;
    public com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.MuteList muteList;
    public java.lang.Object/*?*/ anchorUid;
    public java.lang.Object/*?*/ linkMicId;
    public boolean liveStatusIfo;
    public com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicLocationInfo locationInfo;
}
