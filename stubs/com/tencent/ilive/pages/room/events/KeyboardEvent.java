package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class KeyboardEvent (not in the first commit).
public class KeyboardEvent {
    public boolean shown;
}
