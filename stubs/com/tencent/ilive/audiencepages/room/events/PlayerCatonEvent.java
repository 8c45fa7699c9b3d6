package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class PlayerCatonEvent (not in the first commit).
public class PlayerCatonEvent {
}
