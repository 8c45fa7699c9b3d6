package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class ECommerceBubbleVisibilityEvent (not in the first commit).
public class ECommerceBubbleVisibilityEvent {
    public boolean mBubbleShow;
    public int bubbleHeight;
    public ECommerceBubbleVisibilityEvent(boolean b) {}
}
