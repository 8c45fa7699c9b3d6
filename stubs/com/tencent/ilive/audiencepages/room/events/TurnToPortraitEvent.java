package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class TurnToPortraitEvent (not in the first commit).
public class TurnToPortraitEvent {
}
