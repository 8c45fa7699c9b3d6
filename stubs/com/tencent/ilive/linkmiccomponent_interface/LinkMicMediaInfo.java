package com.tencent.ilive.linkmiccomponent_interface;

// Stand-in for the live SDK's class LinkMicMediaInfo (not in the first commit).
public class LinkMicMediaInfo {
    public java.lang.Object/*?*/ uid;
    public boolean linkMicType;
    public java.lang.Object/*?*/ isMute;
}
