package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

// Stand-in for the live SDK's class LinkMicUser (not in the first commit).
public class LinkMicUser {
    public java.lang.Object/*?*/ mediaType;
    public java.lang.Object/*?*/ muteType;
    public java.lang.Object/*?*/ roomid;
    public long uid;
    public java.lang.Object/*?*/ userType;
}
