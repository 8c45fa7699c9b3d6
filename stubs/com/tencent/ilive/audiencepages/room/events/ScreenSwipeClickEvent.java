package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class ScreenSwipeClickEvent (not in the first commit).
public class ScreenSwipeClickEvent {
    public boolean swiped;
}
