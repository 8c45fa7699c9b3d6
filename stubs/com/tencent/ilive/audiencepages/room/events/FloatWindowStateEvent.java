package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class FloatWindowStateEvent (not in the first commit).
public class FloatWindowStateEvent {
    public boolean showing;
}
