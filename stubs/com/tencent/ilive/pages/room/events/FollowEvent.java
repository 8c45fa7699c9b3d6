package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class FollowEvent (not in the first commit).
public class FollowEvent {
    public FollowEvent(long l, boolean b) {}
}
