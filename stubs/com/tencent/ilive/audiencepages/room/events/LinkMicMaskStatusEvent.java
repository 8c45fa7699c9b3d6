package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class LinkMicMaskStatusEvent (not in the first commit).
public class LinkMicMaskStatusEvent {
    public static class Status {
        public java.lang.Object/*?*/ INVISIBLE;
        public java.lang.Object/*?*/ VISIBLE;
    }
    public LinkMicMaskStatusEvent(java.lang.Object o) {}
}
