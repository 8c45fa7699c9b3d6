package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class LiveStateEvent (not in the first commit).
public class LiveStateEvent {
    public static java.lang.Object/*?*/ LiveState;
    public java.lang.Object/*?*/ liveState;
}
