package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class ShowVideoRateEvent (not in the first commit).
public class ShowVideoRateEvent {
}
