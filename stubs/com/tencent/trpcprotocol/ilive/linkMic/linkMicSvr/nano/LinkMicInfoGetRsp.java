package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

// Stand-in for the live SDK's class LinkMicInfoGetRsp (not in the first commit).
public class LinkMicInfoGetRsp {
    public static com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicInfoGetRsp parseFrom(byte[] byteArray) { return null; }
    public int micState;
    public com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkConfig linkConfig;
    public java.lang.Object/*?*/ placeInfos;
    public com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.MuteList muteList;
    public java.lang.Object/*?*/ anchorUid;
    public java.lang.Object/*?*/ linkMicId;
    public java.lang.Object/*?*/ liveStatusIfo;
    public com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicLocationInfo locationInfo;
}
