package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class LandScapeEvent (not in the first commit).
public class LandScapeEvent {
    public boolean show;
}
