package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class AuthResultEvent (not in the first commit).
public class AuthResultEvent {
    public int eventType;
    public Object mAuthSuccess;
    public Object mIsAdult;
}
