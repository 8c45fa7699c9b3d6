package com.tencent.ilive.linkmiccomponent_interface;

// Stand-in for the live SDK's class LinkMicMediaInfo (not in the first commit).
public class LinkMicMediaInfo {
    public long uid;
    public int linkMicType;
    public boolean isMute;
}
