package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class AuthResultEvent (not in the first commit).
public class AuthResultEvent {
    public int eventType;
    public java.lang.Object/*?*/ mAuthSuccess;
    public java.lang.Object/*?*/ mIsAdult;
}
