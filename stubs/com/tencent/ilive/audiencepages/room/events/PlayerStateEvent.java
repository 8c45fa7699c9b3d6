package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class PlayerStateEvent (not in the first commit).
public class PlayerStateEvent {
    public static java.lang.Object/*?*/ PlayerState;
    public java.lang.Object/*?*/ errCode;
}
