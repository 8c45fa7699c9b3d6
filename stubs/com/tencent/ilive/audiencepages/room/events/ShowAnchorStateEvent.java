package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class ShowAnchorStateEvent (not in the first commit).
public class ShowAnchorStateEvent {
    public static java.lang.Object/*?*/ AnchorState;
    public java.lang.Object/*?*/ anchorState;
    public long uin;
}
