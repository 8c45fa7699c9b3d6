package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class LockScreenEvent (not in the first commit).
public class LockScreenEvent {
    public boolean isLock;
}
