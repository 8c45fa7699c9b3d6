package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

// Stand-in for the live SDK's class LinkMicLocationInfo (not in the first commit).
public class LinkMicLocationInfo {
    public java.lang.Object/*?*/ borderHeight;
    public java.lang.Object/*?*/ borderWidth;
    public java.util.Map locations;
}
