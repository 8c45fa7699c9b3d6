package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class GiftNeedAuthEvent (not in the first commit).
public class GiftNeedAuthEvent {
    public Object eventType;
}
