package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class ChatTopConstraintEvent (not in the first commit).
public class ChatTopConstraintEvent {
    public int top;
    public boolean absolutePosition;
}
