package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

// Stand-in for the live SDK's class LinkMicEvent (not in the first commit).
public class LinkMicEvent {
    public static com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicEvent parseFrom(byte[] byteArray) { return null; }
    public int type;
    public com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicState state;
    public java.lang.Object/*?*/ list;
}
