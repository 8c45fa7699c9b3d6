package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class PlayOverEvent (not in the first commit).
public class PlayOverEvent {
    public static java.lang.Object/*?*/ Source;
}
