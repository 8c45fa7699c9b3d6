package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class VideoRateChangeEvent (not in the first commit).
public class VideoRateChangeEvent {
    public int curLevel;
    public Object curWording;
}
