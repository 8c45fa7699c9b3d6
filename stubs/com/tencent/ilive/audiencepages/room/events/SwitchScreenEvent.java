package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class SwitchScreenEvent (not in the first commit).
public class SwitchScreenEvent {
    public boolean isLandscape;
}
