package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class PlayerStateMessageEvent (not in the first commit).
public class PlayerStateMessageEvent {
    public String msginfo;
}
