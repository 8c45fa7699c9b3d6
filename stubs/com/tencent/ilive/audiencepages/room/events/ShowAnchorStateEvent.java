package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class ShowAnchorStateEvent (not in the first commit).
public class ShowAnchorStateEvent {
    public java.lang.Object/*?*/ anchorState;
    public long uin;
    public static enum AnchorState {
        PAUSE, RECOVER
    }
    public ShowAnchorStateEvent(java.lang.Object o, long l) {}
}
