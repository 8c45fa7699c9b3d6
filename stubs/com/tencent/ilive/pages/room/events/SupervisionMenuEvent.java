package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class SupervisionMenuEvent (not in the first commit).
public class SupervisionMenuEvent {
    public SupervisionMenuEvent(long l, boolean b, boolean b2) {}
}
