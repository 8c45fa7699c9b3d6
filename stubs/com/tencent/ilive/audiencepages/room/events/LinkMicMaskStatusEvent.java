package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class LinkMicMaskStatusEvent (not in the first commit).
public class LinkMicMaskStatusEvent {
    public static enum Status {
        INVISIBLE, VISIBLE
    }
    public LinkMicMaskStatusEvent(java.lang.Object o) {}
}
