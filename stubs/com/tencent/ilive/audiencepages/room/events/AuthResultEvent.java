package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's event of a real-name check: 1 carries the check result, 2 the adult flag, 3 both.
public class AuthResultEvent {
    public int eventType;
    public boolean mAuthSuccess;
    public boolean mIsAdult;
}
